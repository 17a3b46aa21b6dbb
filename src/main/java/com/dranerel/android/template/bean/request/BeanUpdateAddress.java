/*
 * Request body for updating a saved address: the add-address fields plus the address id aid, made
 * Parcelable so it can be passed between components. The Parcel constructor and writeToParcel read
 * and write the fields in one fixed order, with each region id followed by its name. CREATOR
 * delegates to that constructor.
 */
package com.dranerel.android.template.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseRequest;

public class BeanUpdateAddress extends BaseRequest implements Parcelable {

    /**
     * Used when building a request in code; the Parcel constructor is only reached through
     * CREATOR.
     */
    public BeanUpdateAddress() {
    }

    /**
     * Reads by position, so this sequence must stay identical to writeToParcel; a new field has to
     * go in at the same spot in both.
     */
    public BeanUpdateAddress(Parcel source) {
        this.aid = source.readLong();
        this.provinceId = source.readLong();
        this.receiverProvince = source.readString();
        this.cityId = source.readLong();
        this.receiverCity = source.readString();
        this.districtId = source.readLong();
        this.receiverDistrict = source.readString();
        this.receiverZip = source.readString();
        this.receiverAddress = source.readString();
        this.receiver = source.readString();
        this.receiverPhone = source.readString();
        this.receiverIdcard = source.readString();
        this.idcardBackSide = source.readString();
        this.idcardFrontSide = source.readString();
        this.isdefault = source.readString();
    }

    public long aid;
    public long cityId;
    public long districtId;
    public String idcardBackSide;
    public String idcardFrontSide;
    public String isdefault;
    public long provinceId;
    public String receiver;
    public String receiverAddress;
    public String receiverCity;
    public String receiverDistrict;
    public String receiverIdcard;
    public String receiverPhone;
    public String receiverProvince;
    public String receiverZip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is aid, provinceId, receiverProvince, cityId, receiverCity, districtId and so
        // on. Because long and String slots alternate, one mismatch with the constructor shifts
        // and misreads every later field.
        dest.writeLong(this.aid);
        dest.writeLong(this.provinceId);
        dest.writeString(this.receiverProvince);
        dest.writeLong(this.cityId);
        dest.writeString(this.receiverCity);
        dest.writeLong(this.districtId);
        dest.writeString(this.receiverDistrict);
        dest.writeString(this.receiverZip);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.receiver);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverIdcard);
        dest.writeString(this.idcardBackSide);
        dest.writeString(this.idcardFrontSide);
        dest.writeString(this.isdefault);
    }

    public static final Parcelable.Creator<BeanUpdateAddress> CREATOR = new Parcelable.Creator<BeanUpdateAddress>() {
        @Override
        public BeanUpdateAddress createFromParcel(Parcel source) {
            return new BeanUpdateAddress(source);
        }

        @Override
        public BeanUpdateAddress[] newArray(int size) {
            return new BeanUpdateAddress[size];
        }
    };
}
