/*
 * Holds one top-level category's name, id, banners and logo URLs as plain strings and flattens
 * them into a Parcel and back. The Parcel constructor and writeToParcel must handle the same
 * twelve fields in the same order, because a Parcel keeps no field names.
 */
package com.dranerel.android.template.home.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable copy of a BeanProductBigSort (one top-level category with its banners and logos), so
 * a sort fragment can keep it in its arguments.
 */
public class BigSort implements Parcelable {
    public String banner1;
    public String banner2;
    public String bannerUrl1;
    public String bannerUrl2;
    public String categName;
    public String cid;
    public String company;
    public String logoUrl;
    public String logoUrl2;
    public String logoUrl3;
    public String logoUrl4;
    public String sequence;

    public BigSort() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added to the other at the same position, or every later field would receive its
     * neighbour's value.
     */
    protected BigSort(Parcel in) {
        banner1 = in.readString();
        banner2 = in.readString();
        bannerUrl1 = in.readString();
        bannerUrl2 = in.readString();
        categName = in.readString();
        cid = in.readString();
        company = in.readString();
        logoUrl = in.readString();
        logoUrl2 = in.readString();
        logoUrl3 = in.readString();
        logoUrl4 = in.readString();
        sequence = in.readString();
    }

    /**
     * writeString also accepts null, and readString then returns null, so fields that were never
     * set survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banner1);
        dest.writeString(banner2);
        dest.writeString(bannerUrl1);
        dest.writeString(bannerUrl2);
        dest.writeString(categName);
        dest.writeString(cid);
        dest.writeString(company);
        dest.writeString(logoUrl);
        dest.writeString(logoUrl2);
        dest.writeString(logoUrl3);
        dest.writeString(logoUrl4);
        dest.writeString(sequence);
    }

    /**
     * Returns 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels a BigSort; newArray
     * lets it rebuild arrays of them.
     */
    public static final Creator<BigSort> CREATOR = new Creator<BigSort>() {
        @Override
        public BigSort createFromParcel(Parcel in) {
            return new BigSort(in);
        }

        @Override
        public BigSort[] newArray(int size) {
            return new BigSort[size];
        }
    };
}
