/*
 * Parcelable holder for a list of ListProduct items. The whole list is written and read as a
 * single typed list, so the parcel holds nothing else.
 */
package com.dranerel.lib.module.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CartProductInfo implements Parcelable {
    /**
     * Created eagerly because readTypedList fills an existing list and needs it to be non-null.
     */
    public ArrayList<ListProduct> list = new ArrayList<ListProduct>();

    public CartProductInfo() {
    }

    public CartProductInfo(Parcel in) {
        // Must mirror writeToParcel: both use only the typed list, with ListProduct.CREATOR
        // rebuilding each element.
        in.readTypedList(list, ListProduct.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    /**
     * Lets Android rebuild instances from a Parcel by calling the Parcel constructor.
     */
    public static final Creator<CartProductInfo> CREATOR = new Creator<CartProductInfo>() {
        @Override
        public CartProductInfo createFromParcel(Parcel in) {
            return new CartProductInfo(in);
        }

        @Override
        public CartProductInfo[] newArray(int size) {
            return new CartProductInfo[size];
        }
    };
}
