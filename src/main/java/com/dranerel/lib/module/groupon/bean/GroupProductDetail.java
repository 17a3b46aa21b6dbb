/*
 * Response that holds one group-buy product and can be passed through a Parcel. The outer class
 * parcels only obj, and GroupProductList in turn parcels only its GroupProduct, so writing the
 * outer object nests two writeParcelable calls. Reading reverses this, with each level using its
 * child's class loader. Fields inherited from BaseResponse are not written here, so they do not
 * survive a round trip.
 */
package com.dranerel.lib.module.groupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.base.bean.BaseResponse;

public class GroupProductDetail extends BaseResponse implements Parcelable {

    public GroupProductList obj;//团购商品列表

    @Override
    public int describeContents() {
        return 0;
    }

    public GroupProductDetail() {
    }

    public GroupProductDetail(Parcel in) {
        // The class loader of GroupProductList lets readParcelable find that class's CREATOR.
        obj = in.readParcelable(GroupProductList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags on to the nested object; a null obj is written as null and read back as
        // null.
        dest.writeParcelable(obj, flags);
    }

    public static final Creator<GroupProductDetail> CREATOR = new Creator<GroupProductDetail>() {
        @Override
        public GroupProductDetail createFromParcel(Parcel in) {
            return new GroupProductDetail(in);
        }

        @Override
        public GroupProductDetail[] newArray(int size) {
            return new GroupProductDetail[size];
        }
    };

    /**
     * Despite its name, it holds one GroupProduct rather than a list.
     */
    public static class GroupProductList implements Parcelable {
        public GroupProduct groupProduct;

        @Override
        public int describeContents() {
            return 0;
        }

        public GroupProductList() {
        }

        public GroupProductList(Parcel in) {
            // Uses GroupProduct's class loader so GroupProduct.CREATOR can rebuild the nested
            // product.
            groupProduct = in.readParcelable(GroupProduct.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor: the product is the only value in this level's parcel data.
            dest.writeParcelable(groupProduct, flags);
        }

        public static final Creator<GroupProductList> CREATOR = new Creator<GroupProductList>() {
            @Override
            public GroupProductList createFromParcel(Parcel in) {
                return new GroupProductList(in);
            }

            @Override
            public GroupProductList[] newArray(int size) {
                return new GroupProductList[size];
            }
        };

    }
}
