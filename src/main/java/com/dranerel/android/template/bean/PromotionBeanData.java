/*
 * Response that nests a PromotionBean and makes both levels Parcelable. The outer writeToParcel
 * hands data to Parcel.writeParcelable, which records the class name and then calls
 * PromotionBean.writeToParcel; the Parcel constructor reverses this through readParcelable. Only
 * data is written, so fields inherited from BaseResponse are not carried in the parcel.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseResponse;

public class PromotionBeanData extends BaseResponse implements Parcelable {

    public PromotionBean data;

    public static class PromotionBean implements Parcelable {
        public String headImgUrl;
        public String isReseller;
        public String itemCode;
        public String nickName;
        public String resellerMoney;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headImgUrl);
            dest.writeString(this.isReseller);
            dest.writeString(this.itemCode);
            dest.writeString(this.nickName);
            dest.writeString(this.resellerMoney);
        }

        public PromotionBean() {
        }

        /**
         * Reads the five strings in the order writeToParcel wrote them; the two methods must stay
         * aligned field for field.
         */
        protected PromotionBean(Parcel in) {
            this.headImgUrl = in.readString();
            this.isReseller = in.readString();
            this.itemCode = in.readString();
            this.nickName = in.readString();
            this.resellerMoney = in.readString();
        }

        public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
            @Override
            public PromotionBean createFromParcel(Parcel source) {
                return new PromotionBean(source);
            }

            @Override
            public PromotionBean[] newArray(int size) {
                return new PromotionBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is allowed here: writeParcelable writes a null marker, and readParcelable
        // then returns null.
        dest.writeParcelable(this.data, flags);
    }

    public PromotionBeanData() {
    }

    protected PromotionBeanData(Parcel in) {
        // PromotionBean's class loader is passed so the nested class named in the parcel can be
        // resolved when it is read back.
        this.data = in.readParcelable(PromotionBean.class.getClassLoader());
    }

    public static final Creator<PromotionBeanData> CREATOR = new Creator<PromotionBeanData>() {
        @Override
        public PromotionBeanData createFromParcel(Parcel source) {
            return new PromotionBeanData(source);
        }

        @Override
        public PromotionBeanData[] newArray(int size) {
            return new PromotionBeanData[size];
        }
    };
}
