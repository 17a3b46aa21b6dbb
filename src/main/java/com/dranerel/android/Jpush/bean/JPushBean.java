/*
 * Holds one push payload: a type code plus the order number, URL, group id and item code that
 * JPushRouter reads for that type. The receiver fills it from the JSON extra with fastjson and
 * then sends it on as a Parcelable intent extra, so its parcel read and write must stay in step.
 */
package com.dranerel.android.Jpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseResponse;

public class JPushBean extends BaseResponse implements Parcelable {

    /**
     * Codes 1 to 15 and 101 to 103 are the values JPushRouter switches on, and any other value is
     * ignored there.
     */
    public static final int TYPE_VALUE_1 = 1;
    public static final int TYPE_VALUE_2 = 2;
    public static final int TYPE_VALUE_3 = 3;
    public static final int TYPE_VALUE_4 = 4;
    public static final int TYPE_VALUE_5 = 5;
    public static final int TYPE_VALUE_6 = 6;
    public static final int TYPE_VALUE_7 = 7;
    public static final int TYPE_VALUE_8 = 8;
    public static final int TYPE_VALUE_9 = 9;
    public static final int TYPE_VALUE_10 = 10;
    public static final int TYPE_VALUE_11 = 11;
    public static final int TYPE_VALUE_12 = 12;
    public static final int TYPE_VALUE_13 = 13;
    public static final int TYPE_VALUE_14 = 14;
    public static final int TYPE_VALUE_15 = 15;
    public static final int TYPE_VALUE_101 = 101;
    public static final int TYPE_VALUE_102 = 102;
    public static final int TYPE_VALUE_103 = 103;
    /**
     * createFromParcel delegates to readBean, which calls the Parcel constructor. newArray returns
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<JPushBean> CREATOR = new Parcelable.Creator<JPushBean>() {
        @Override
        public JPushBean createFromParcel(Parcel source) {
            return readBean(source);
        }

        @Override
        public JPushBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public JPushBean readBean(Parcel source) {
            return new JPushBean(source);
        }

        public JPushBean[] newBeanArray(int size) {
            return new JPushBean[size];
        }
    };

    public String orderNo;
    public String url;
    public int type;

    public String gouponId;

    public String itemCode;

    /**
     * Leaves all fields at their defaults: type is 0 and the strings are null.
     */
    public JPushBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: orderNo, url, type, gouponId,
     * itemCode. Adding or reordering a field on one side only would shift every later value.
     */
    public JPushBean(Parcel source) {
        this.orderNo = source.readString();
        this.url = source.readString();
        this.type = source.readInt();
        this.gouponId = source.readString();
        this.itemCode = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.gouponId);
        dest.writeString(this.itemCode);
    }

    @Override
    public String toString() {
        return "JPushBean{" +
                "orderNo='" + orderNo + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", gouponId='" + gouponId + '\'' +
                ", itemCode='" + itemCode + '\'' +
                '}';
    }
}
