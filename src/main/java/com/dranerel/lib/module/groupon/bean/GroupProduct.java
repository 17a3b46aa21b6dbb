/*
 * Group-buy product record that can be passed through a Parcel. writeToParcel and the Parcel
 * constructor handle every field one by one in the same fixed order: strings with writeString,
 * ints with writeInt, the two raw lists as Serializable, and the Boolean as one byte. A field
 * added, removed or reordered must change both methods at the same point, or every later read gets
 * the wrong value. CREATOR connects this to Android's unparceling.
 */
package com.dranerel.lib.module.groupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupProduct implements Parcelable {

    public String referancePrice;
    public String gbpid;//团购商品编号
    public String title;//标题
    public String subTitle;//副标题
    public String pid;//商品编号
    public int joinLimitNum;//参团人数
    public String endTime;//结束时间
    public String beginTime;//开始时间
    public String groupBuyDesc;//描述
    public String saleRate;
    public String origin;//商品来源
    public String depotName;//发货地
    public String blogourl;//大图
    public String price;//售价
    /**
     * A raw ArrayList sent with writeSerializable, so its elements must be Serializable for the
     * parcel to write.
     */
    public ArrayList detailpics;//图片集合

    public String referance_price;//参考售价
    public String groupBuyPrice;//团购售价
    /**
     * A Boolean object, so it can be null before parceling; after a round trip it is never null.
     */
    public Boolean isFinished;//是否结束
    public String logourl;//列表小图
    public String attribute;//产品属性
    public int status;//团购状态
    public ArrayList imgexplain;//产品参考图片集合
    public String joinLimitTime;//拼团限时
    public String picture;//大图
    public String soldQuantity;//已售数量
    public int sequence;
    public int depotQuantity;
    public int buyQuantity;
    public int ptype;
    public int maxbuy;//最大可购买数量
    public int issingle;//是否单独购买


    @Override
    public int describeContents() {
        return 0;
    }

    public GroupProduct() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; for example, joinLimitNum is the sixth
     * value, read after pid.
     */
    public GroupProduct(Parcel in) {
        referancePrice = in.readString();
        gbpid = in.readString();
        title = in.readString();
        subTitle = in.readString();
        pid = in.readString();
        joinLimitNum = in.readInt();
        endTime = in.readString();
        beginTime = in.readString();
        groupBuyDesc = in.readString();
        saleRate = in.readString();
        origin = in.readString();
        depotName = in.readString();
        blogourl = in.readString();
        price = in.readString();
        // readSerializable returns Object, so the value is cast back to a raw ArrayList.
        detailpics = (ArrayList) in.readSerializable();
        referance_price = in.readString();
        groupBuyPrice = in.readString();
        // Any nonzero byte becomes true; a null or false value written earlier comes back as
        // false.
        isFinished = in.readByte() != 0;
        logourl = in.readString();
        attribute = in.readString();
        status = in.readInt();
        // Read at the same point where writeToParcel serializes imgexplain, after status.
        imgexplain = (ArrayList) in.readSerializable();
        joinLimitTime = in.readString();
        picture = in.readString();
        soldQuantity = in.readString();
        sequence = in.readInt();
        depotQuantity = in.readInt();
        buyQuantity = in.readInt();
        ptype = in.readInt();
        maxbuy = in.readInt();
        issingle = in.readInt();
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor must read them in this same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referancePrice);
        dest.writeString(gbpid);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(pid);
        dest.writeInt(joinLimitNum);
        dest.writeString(endTime);
        dest.writeString(beginTime);
        dest.writeString(groupBuyDesc);
        dest.writeString(saleRate);
        dest.writeString(origin);
        dest.writeString(depotName);
        dest.writeString(blogourl);
        dest.writeString(price);
        dest.writeSerializable(detailpics);
        dest.writeString(referance_price);
        dest.writeString(groupBuyPrice);
        // a missing flag is written as false
        dest.writeByte((byte) (isFinished != null && isFinished ? 1 : 0));
        dest.writeString(logourl);
        dest.writeString(attribute);
        dest.writeInt(status);
        dest.writeSerializable(imgexplain);
        dest.writeString(joinLimitTime);
        dest.writeString(picture);
        dest.writeString(soldQuantity);
        dest.writeInt(sequence);
        dest.writeInt(depotQuantity);
        dest.writeInt(buyQuantity);
        dest.writeInt(ptype);
        dest.writeInt(maxbuy);
        dest.writeInt(issingle);
    }

    /**
     * Android calls createFromParcel to rebuild a GroupProduct from the Parcel constructor, and
     * newArray to size typed arrays.
     */
    public static final Creator<GroupProduct> CREATOR = new Creator<GroupProduct>() {
        @Override
        public GroupProduct createFromParcel(Parcel in) {
            return new GroupProduct(in);
        }

        @Override
        public GroupProduct[] newArray(int size) {
            return new GroupProduct[size];
        }
    };
}
