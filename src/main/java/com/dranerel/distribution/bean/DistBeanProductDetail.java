/*
 * Carries a product-detail payload and lets it be passed between Android components as a
 * Parcelable. The outer bean parcels only its nested ProductDetail. ProductDetail writes each
 * field with a typed Parcel call and reads them back in its Parcel constructor. The two sequences
 * must match exactly in order and type: a Parcel stores no field names, so one mismatch shifts
 * every later value. Each class exposes a CREATOR that the framework calls to rebuild instances.
 */
package com.dranerel.distribution.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * Product detail bean.
 */
public class DistBeanProductDetail extends BaseResponse implements Parcelable {
    /**
     * The only field written to or read from a Parcel, so anything inherited from BaseResponse is
     * not carried through parcelling.
     */
    public ProductDetail data;

    /**
     * No-argument constructor that leaves data null until it is assigned.
     */
    public DistBeanProductDetail() {
    }

    /**
     * Reached through CREATOR; the ProductDetail class loader is passed so the nested type can be
     * resolved while reading.
     */
    protected DistBeanProductDetail(Parcel in) {
        this.data = in.readParcelable(ProductDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed on unchanged to ProductDetail.writeToParcel.
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public int describeContents() {
        // Zero because neither class writes file descriptors or other special objects.
        return 0;
    }

    /**
     * The framework finds this public static CREATOR field to rebuild beans; newArray lets it
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<DistBeanProductDetail> CREATOR = new Parcelable.Creator<DistBeanProductDetail>() {
        @Override
        public DistBeanProductDetail createFromParcel(Parcel source) {
            return new DistBeanProductDetail(source);
        }

        @Override
        public DistBeanProductDetail[] newArray(int size) {
            return new DistBeanProductDetail[size];
        }
    };

    /**
     * Flat product record in which prices and rates are floats, while the high-commission pair
     * uses BigDecimal.
     */
    public static class ProductDetail implements Parcelable {
        public String country;
        public String deliveryTime;
        public List<String> imageList;
        public String itemCode;
        public String itemTitle;
        public String itemType;
        public float marketPrice;
        public float maxBuyCount;
        public String mainIcon;
        public int orderCount;
        public String productCode;
        public float rate;
        public float rebateMoney;
        public String recommend;
        public float salePrice;
        public int sequence;
        public String sellingPoint;
        public long shareTimes;
        public String upc;
        public String warehouseCode;
        public String warehouseName;
        public String warehousing;
        public String taxdesc;
        public int inventory;

        public BigDecimal hightRate;// 高佣金商品的额外佣金比例，0-100
        public BigDecimal hightRebateMoney;// 高佣金商品的佣金
        public String hightRateStartTime;// 高佣金商品开始时间 格式yyyyMMddHHmmss
        public String hightRateEndTime;// 高佣金商品结束时间 格式yyyyMMddHHmmss

        /**
         * Treats the product as high-commission whenever a start time is present; neither the end
         * time nor the current time is checked.
         */
        public boolean isHightRate() {
            return null != hightRateStartTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write sequence is the wire format, and it is not the field declaration order.
            dest.writeString(this.country);
            dest.writeString(this.deliveryTime);
            dest.writeStringList(this.imageList);
            dest.writeString(this.itemCode);
            dest.writeString(this.itemTitle);
            dest.writeString(this.itemType);
            dest.writeFloat(this.marketPrice);
            dest.writeFloat(this.maxBuyCount);
            dest.writeString(this.mainIcon);
            dest.writeInt(this.orderCount);
            dest.writeString(this.productCode);
            dest.writeFloat(this.rate);
            dest.writeFloat(this.rebateMoney);
            dest.writeString(this.recommend);
            dest.writeFloat(this.salePrice);
            // sellingPoint goes before sequence, the reverse of their declaration order, and the
            // constructor reads them in this same order.
            dest.writeString(this.sellingPoint);
            dest.writeInt(this.sequence);
            dest.writeLong(this.shareTimes);
            dest.writeString(this.upc);
            dest.writeString(this.warehouseCode);
            dest.writeString(this.warehouseName);
            dest.writeString(this.warehousing);
            dest.writeString(this.taxdesc);
            dest.writeInt(this.inventory);
            // Parcel has no decimal type, so BigDecimal, being Serializable, travels through Java
            // serialization.
            dest.writeSerializable(this.hightRate);
            dest.writeSerializable(this.hightRebateMoney);
            dest.writeString(this.hightRateStartTime);
            dest.writeString(this.hightRateEndTime);
        }

        public ProductDetail() {
        }

        /**
         * Must read each value with the matching type in the same sequence as writeToParcel;
         * reading a float where an int was written, or skipping one, misaligns every later field.
         */
        protected ProductDetail(Parcel in) {
            this.country = in.readString();
            this.deliveryTime = in.readString();
            // createStringArrayList is the counterpart of writeStringList and yields an ArrayList.
            this.imageList = in.createStringArrayList();
            this.itemCode = in.readString();
            this.itemTitle = in.readString();
            this.itemType = in.readString();
            this.marketPrice = in.readFloat();
            this.maxBuyCount = in.readFloat();
            this.mainIcon = in.readString();
            this.orderCount = in.readInt();
            this.productCode = in.readString();
            this.rate = in.readFloat();
            this.rebateMoney = in.readFloat();
            this.recommend = in.readString();
            this.salePrice = in.readFloat();
            this.sellingPoint = in.readString();
            this.sequence = in.readInt();
            this.shareTimes = in.readLong();
            this.upc = in.readString();
            this.warehouseCode = in.readString();
            this.warehouseName = in.readString();
            this.warehousing = in.readString();
            this.taxdesc = in.readString();
            this.inventory = in.readInt();
            // The cast is needed because readSerializable returns a plain Serializable.
            this.hightRate = (BigDecimal) in.readSerializable();
            this.hightRebateMoney = (BigDecimal) in.readSerializable();
            this.hightRateStartTime = in.readString();
            this.hightRateEndTime = in.readString();
        }

        public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
            @Override
            public ProductDetail createFromParcel(Parcel source) {
                return new ProductDetail(source);
            }

            @Override
            public ProductDetail[] newArray(int size) {
                return new ProductDetail[size];
            }
        };
    }

}
