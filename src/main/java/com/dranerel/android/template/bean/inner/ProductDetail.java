/*
 * Carries the data for a product detail page: pricing, stock, warehouse, images, attributes,
 * activities, listing state and the viewer's membership flag. It can travel between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR ties the two together. getActForVipY picks the
 * member-only promotion out of salesPromotion, and getSvipStatus combines it with isVip to
 * classify member pricing, caching both results on the instance.
 */
package com.dranerel.android.template.bean.inner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Parcelable {

    public static final int SVIP_STATUS_NORMAL = 1; // 正常状态->不是会员活动
    public static final int SVIP_STATUS_NOTENJOY = 2; // 不享受会员状态->是活动但是没有开通会员
    public static final int SVIP_STATUS_ENJOY = 3; // 享受状态->是会员活动并开通了会员

    /**
     * -1 means not yet computed. getSvipStatus fills it lazily with one of the three constants
     * above and never recomputes it, so changes to salesPromotion or isVip after the first call
     * are not reflected.
     */
    private int svip_status = -1; // 1->正常状态 2->不享受会员状态 3->享受状态

    public String country;
    public String deliveryTime;
    public String itemCode;
    public String itemTitle;
    public float marketPrice;
    public int maxBuyCount;
    public String productCode;
    public String recommend;
    public float salePrice;
    public String warehouseCode;
    public String warehouseName;
    public String warehousing;
    public List<String> imageList;
    public int inventory;
    public String brandId;
    public String taxdesc;
    /**
     * Holds display texts and a numeric duration for a fixed activity; the shown code only stores
     * it.
     */
    public static class FixedActivity {
        public String activity;
        public String begin;
        public String beginDate;
        public String dateDesc;
        public String discountBeginTime;
        public String durationDesc;
        public long duration;
    }
    /**
     * One entry of salesPromotion. getActForVipY and getActForVipN compare forVip with Y and N,
     * and an activityPrice below zero makes getSvipStatus treat the member activity as absent.
     */
    public static class ActivityInfo {
        public String activityId;
        public String activityTitle;
        public String activityType;
        public String activityBeginTime;
        public String activityEndTime;
        public String vipText;
        public String activityLinkUrl;
        public float activityPrice;
        public String forVip;
    }
    public String single  = "N"; //限购 Y 是  N 否
    public FixedActivity fixedActivity;//固定内容
    public List<ActivityInfo> salesPromotion;//活动内容
    public List<ProductDetailAttr> attrList;

    public String activityBeginTime;
    public String activityEndTime;
    public String activityId;
    public String activityLinkUrl;
    public String activityTitle;
    public String activityText;
    public String activityType;
    public float activityPrice; // 限时购(活动价)
    public String putAway; // UP->已上架 其他->已下架

    public String isVip; // Y->是会员 其他->不是会员

    public ProductDetail() {
    }

    /**
     * Must read the same types in the same order that writeToParcel writes them. Moving, adding or
     * dropping one read without the matching write shifts every later value. svip_status comes
     * first, so a computed status survives the round trip.
     */
    protected ProductDetail(Parcel in) {
        this.svip_status = in.readInt();
        this.country = in.readString();
        this.deliveryTime = in.readString();
        this.itemCode = in.readString();
        this.itemTitle = in.readString();
        this.marketPrice = in.readFloat();

        this.maxBuyCount = in.readInt();
        this.productCode = in.readString();
        this.recommend = in.readString();
        this.salePrice = in.readFloat();
        this.warehouseCode = in.readString();
        this.warehouseName = in.readString();
        this.warehousing = in.readString();
        // Pairs with writeStringList below; a null list written there comes back as null.
        this.imageList = in.createStringArrayList();
        this.inventory = in.readInt();
        this.brandId = in.readString();
        this.taxdesc = in.readString();
        this.single = in.readString();
        this.activityBeginTime = in.readString();
        this.activityEndTime = in.readString();
        this.activityId = in.readString();
        this.activityLinkUrl = in.readString();
        this.activityTitle = in.readString();
        this.activityText = in.readString();
        this.activityType = in.readString();
        this.activityPrice = in.readFloat();
        this.putAway = in.readString();
        this.isVip = in.readString();
        // headImgUrl, nickName and resellerMoney are declared further down, but they are still
        // part of the stream, last in both directions.
        this.headImgUrl = in.readString();
        this.nickName = in.readString();
        this.resellerMoney = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the byte layout that the Parcel constructor mirrors.
        dest.writeInt(this.svip_status);
        dest.writeString(this.country);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.itemCode);
        dest.writeString(this.itemTitle);
        dest.writeFloat(this.marketPrice);
        dest.writeInt(this.maxBuyCount);
        dest.writeString(this.productCode);
        dest.writeString(this.recommend);
        dest.writeFloat(this.salePrice);
        dest.writeString(this.warehouseCode);
        dest.writeString(this.warehouseName);
        dest.writeString(this.warehousing);
        dest.writeStringList(this.imageList);
        dest.writeInt(this.inventory);
        dest.writeString(this.brandId);
        dest.writeString(this.taxdesc);
        dest.writeString(this.single);
        dest.writeString(this.activityBeginTime);
        dest.writeString(this.activityEndTime);
        dest.writeString(this.activityId);
        dest.writeString(this.activityLinkUrl);
        dest.writeString(this.activityTitle);
        dest.writeString(this.activityText);
        dest.writeString(this.activityType);
        dest.writeFloat(this.activityPrice);
        dest.writeString(this.putAway);
        dest.writeString(this.isVip);
        dest.writeString(this.headImgUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.resellerMoney);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }



    public boolean isPutAway() {
        // True only for the exact value UP; null or any other value, including lower case, counts
        // as off the shelf.
        return "UP".equals(this.putAway);
    }

    public boolean isAct() {
        // True only when activityType is exactly TimePurchase. A null type gives false without
        // throwing because the literal is the receiver.
        return "TimePurchase".equals(this.activityType);
    }

    public boolean isSVip() {
        // Exact match on Y; null, N or anything else counts as not a member.
        return "Y".equals(this.isVip);
    }

    public String headImgUrl;
    public String nickName;
    public String resellerMoney;



    /**
     * The framework uses this to rebuild instances through the protected Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel source) {
            return new ProductDetail(source);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };


    @Override
    public String toString() {
        // For logging only. It lists a subset of the fields in declaration order, without
        // separators.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("deliveryTime=");
        buffer.append(deliveryTime);
        buffer.append("itemCode=");
        buffer.append(itemCode);
        buffer.append("itemTitle=");
        buffer.append(itemTitle);
        buffer.append("marketPrice=");
        buffer.append(marketPrice);
        buffer.append("maxBuyCount=");
        buffer.append(maxBuyCount);
        buffer.append("productCode=");
        buffer.append(productCode);
        buffer.append("recommend=");
        buffer.append(recommend);
        buffer.append("salePrice=");
        buffer.append(salePrice);
        buffer.append("warehouseCode=");
        buffer.append(warehouseCode);
        buffer.append("warehouseName=");
        buffer.append(warehouseName);
        buffer.append("warehousing=");
        buffer.append(warehousing);
        buffer.append("imageList=");
        buffer.append(imageList);
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Example: salesPromotion holds one entry with forVip Y and activityPrice 9.9, and isVip is N.
     * The entry is found, its price is not negative and isSVip is false, so the result is 2
     * (NOTENJOY). With isVip Y it would be 3. With no Y entry, or a price of -1, it is 1.
     */
    public int getSvipStatus() {
        // Returns the cached value once it has been computed or restored from a parcel.
        if (svip_status != -1) return svip_status;
        ActivityInfo info = getActForVipY();
        if (info == null || info.activityPrice < 0)
            svip_status = SVIP_STATUS_NORMAL;
        else {
            if (isSVip())
                svip_status = SVIP_STATUS_ENJOY;
            else
                svip_status = SVIP_STATUS_NOTENJOY;
        }
        return svip_status;
    }

    /**
     * Cache for getActForVipY. It is set on the first match and returned on later calls, even if
     * salesPromotion has changed since.
     */
    private ActivityInfo mSvipActInfo;
    public ActivityInfo getActForVipY() {
        // A null or empty list returns null before the cache is consulted.
        if (salesPromotion == null || salesPromotion.isEmpty())
            return null;
        if (mSvipActInfo != null) return mSvipActInfo;
        // Scans in list order and keeps the first entry whose forVip is exactly Y. When nothing
        // matches, null is returned and nothing is cached, so the next call scans again.
        for (int i = 0; i < salesPromotion.size(); i++) {
            ActivityInfo info = salesPromotion.get(i);
            if ("Y".equals(info.forVip)) {
                mSvipActInfo = info;
                return mSvipActInfo;
            }
        }
        return null;
    }

    /**
     * Collects every entry whose forVip is exactly N, in list order. It returns null, not an empty
     * list, when salesPromotion is null, empty or has no such entry, so callers must check for
     * null.
     */
    public List<ActivityInfo> getActForVipN() {
        if (salesPromotion == null || salesPromotion.isEmpty())
            return null;
        List<ActivityInfo> infos = null;
        for (int i = 0; i < salesPromotion.size(); i++) {
            ActivityInfo info = salesPromotion.get(i);
            if ("N".equals(info.forVip)) {
                // The list is created only on the first match, which is why a search with no match
                // yields null.
                if (infos == null) {
                    infos = new ArrayList<>();
                }
                infos.add(info);
            }
        }
        return infos;
    }

}
