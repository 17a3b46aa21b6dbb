/*
 * Carries one order line (order identifiers, product name and image link) across Android Parcels,
 * so it can travel in Intents or Bundles. writeToParcel writes the four strings, and CREATOR reads
 * them back in the same order into a new instance.
 */
package com.dranerel.android.template.bean.parcelabe;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelOrderItem implements Parcelable {
    public String orderNo;
    public String orderNum;//订单号
    public String name;//商品名字
    public String imageUrl;//商品图片链接
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read by position, so this write order must match the read order in
        // createFromParcel exactly.
        dest.writeString(orderNo);
        dest.writeString(orderNum);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
    public static final Creator<ParcelOrderItem> CREATOR = new Creator<ParcelOrderItem>() {
        @Override
        public ParcelOrderItem createFromParcel(Parcel source) {
            ParcelOrderItem item = new ParcelOrderItem();
            item.orderNo = source.readString();
            item.orderNum = source.readString();
            item.name = source.readString();
            item.imageUrl = source.readString();
            return item;
        }
        @Override
        public ParcelOrderItem[] newArray(int size) {
            return new ParcelOrderItem[size];
        }
    };
}
