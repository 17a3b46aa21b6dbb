/*
 * Push message bean that travels between Android components as a Parcel. writeToParcel writes
 * orderid, url, type and title, and the Parcel constructor reads them back in that same order.
 * Both must change together, or the fields will shift. CREATOR lets the platform rebuild single
 * instances and arrays.
 */
package com.dranerel.lib.module.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * JPush带来的bean
 */
public class JPushBean extends BaseResponse implements Parcelable {

    /**
     * 1订单跳详细，2订单列表的已付款，3网页(title和Url)，4我的首页，5购物车，6我的收货地址，7我的优惠券
     */
    public static final int TYPE_VALUE_1 = 1;
    public static final int TYPE_VALUE_2 = 2;
    public static final int TYPE_VALUE_3 = 3;
    public static final int TYPE_VALUE_4 = 4;
    public static final int TYPE_VALUE_5 = 5;
    public static final int TYPE_VALUE_6 = 6;
    public static final int TYPE_VALUE_7 = 7;
    public static final int TYPE_VALUE_101 = 101;
    public static final int TYPE_VALUE_102 = 102;
    public static final int TYPE_VALUE_103 = 103;

    public String orderid;//订单id
    public String url;
    public int type;
    public String title;


    /**
     * Reads in exactly the write order: string, string, int, string.
     */
    public JPushBean(Parcel in) {
        orderid = in.readString();
        url = in.readString();
        type = in.readInt();
        title = in.readString();
    }

    /**
     * The no-arg constructor leaves every field at its default: null strings and type 0.
     */
    public JPushBean() {
    }

    /**
     * Required by the platform to unparcel; newArray returns an array whose slots are all null.
     */
    public static final Creator<JPushBean> CREATOR = new Creator<JPushBean>() {
        @Override
        public JPushBean createFromParcel(Parcel in) {
            return new JPushBean(in);
        }

        @Override
        public JPushBean[] newArray(int size) {
            return new JPushBean[size];
        }
    };

    /**
     * Zero signals that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderid);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(title);
    }


    @Override
    public String toString() {
        return "JPushBean{" +
                "orderid='" + orderid + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                '}';
    }
}
