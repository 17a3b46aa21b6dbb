/*
 * Order line item that can pass between Android components as a Parcelable, with all six fields
 * held as strings. writeToParcel and CREATOR's createFromParcel must handle the fields in the same
 * order, because a Parcel is read back by position, not by name.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListPro implements Parcelable {
    public String buyCount;

    public String itemCode;     // 订单：商品简码
    public String itemImgUrl;   // 订单：商品主图
    public String itemTitle;    // 订单：商品标题
    public String salePrice;    // 订单：售价
    public String warehouseCode;//订单：仓库编码

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buyCount);
        dest.writeString(itemCode);
        dest.writeString(itemImgUrl);
        dest.writeString(itemTitle);
        dest.writeString(salePrice);
        dest.writeString(warehouseCode);
    }

    public static final Creator<OrderListPro> CREATOR = new Creator<OrderListPro>() {
        @Override
        public OrderListPro createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel wrote them; a new field must go
            // at the same position in both methods, or every later field shifts.
            OrderListPro bean = new OrderListPro();
            bean.buyCount = in.readString();
            bean.itemCode = in.readString();
            bean.itemImgUrl = in.readString();
            bean.itemTitle = in.readString();
            bean.salePrice = in.readString();
            bean.warehouseCode = in.readString();
            return bean;
        }

        @Override
        public OrderListPro[] newArray(int size) {
            return new OrderListPro[size];
        }
    };
}
