/*
 * Carries four share-related strings between Android components as a Parcelable: a commission, a
 * selling point, descriptive text and a money value. The fields are public, and only three of them
 * have getter and setter pairs; money is reached directly.
 */
package com.dranerel.distribution.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements Parcelable {

    public String productCommision;
    public String sellingpoint;
    public String descword;
    public String money;

    public ShareBean() {
    }

    public String getProductCommision() {
        return productCommision;
    }

    public void setProductCommision(String productCommision) {
        this.productCommision = productCommision;
    }

    public String getSellingpoint() {
        return sellingpoint;
    }

    public void setSellingpoint(String sellingpoint) {
        this.sellingpoint = sellingpoint;
    }

    public String getDescword() {
        return descword;
    }

    public void setDescword(String descword) {
        this.descword = descword;
    }

    /**
     * Zero because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format that the Parcel constructor reads back. A new
        // field must be appended at the same position in both places.
        dest.writeString(productCommision);
        dest.writeString(sellingpoint);
        dest.writeString(descword);
        dest.writeString(money);
    }

    /**
     * Reached through CREATOR and reads the strings in exactly the order writeToParcel wrote them.
     */
    protected ShareBean(Parcel in) {
        productCommision = in.readString();
        sellingpoint = in.readString();
        descword = in.readString();
        money = in.readString();
    }

    /**
     * Looked up by the framework through its public static name to rebuild ShareBean instances and
     * arrays.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
