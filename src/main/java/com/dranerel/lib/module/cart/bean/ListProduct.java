/*
 * Carries one checkout item as five strings so it can travel inside an Intent or Bundle as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, pid, name,
 * logourl, price, num, or the values land in the wrong fields. A new field has to be added at the
 * same position in both.
 */
package com.dranerel.lib.module.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结算页列出的一件商品：从购物车带到支付页
 */
public class ListProduct implements Parcelable {
    public String pid;
    public String name;
    public String logourl;
    /**
     * Price and quantity are kept as strings, so callers must parse them before any arithmetic.
     */
    public String price;
    public String num;

    public ListProduct() {
    }

    protected ListProduct(Parcel in) {
        pid = in.readString();
        name = in.readString();
        logourl = in.readString();
        price = in.readString();
        num = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(logourl);
        dest.writeString(price);
        dest.writeString(num);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single items and arrays.
     */
    public static final Creator<ListProduct> CREATOR = new Creator<ListProduct>() {
        @Override
        public ListProduct createFromParcel(Parcel in) {
            return new ListProduct(in);
        }

        @Override
        public ListProduct[] newArray(int size) {
            return new ListProduct[size];
        }
    };
}
