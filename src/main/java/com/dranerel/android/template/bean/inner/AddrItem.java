/*
 * Saved delivery address: receiver name, phone and address text, the province, city and district
 * ids and names, idcard fields, a default flag and a uin. The region ids and aid are longs while
 * uin is an int, and isdefault is a string.
 */
package com.dranerel.android.template.bean.inner;

public class AddrItem {
    public long aid;
    public long cityId;
    public String createTime;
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
    public String regionpath;
    public int uin;

    @Override
    public String toString() {
        // Prints every field as name=value run together without separators, for example
        // aid=5cityId=8; the result includes receiverPhone, receiverIdcard and the idcard image
        // fields as they are, so whatever logs it carries those values too.
        return "{" +
                "aid=" + aid +
                "cityId=" + cityId +
                "createTime=" + createTime +
                "districtId=" + districtId +
                "idcardBackSide=" + idcardBackSide +
                "idcardFrontSide=" + idcardFrontSide +
                "isdefault=" + isdefault +
                "provinceId=" + provinceId +
                "receiver=" + receiver +
                "receiverAddress=" + receiverAddress +
                "receiverCity=" + receiverCity +
                "receiverDistrict=" + receiverDistrict +
                "receiverIdcard=" + receiverIdcard +
                "receiverPhone=" + receiverPhone +
                "receiverProvince=" + receiverProvince +
                "receiverZip=" + receiverZip +
                "regionpath=" + regionpath +
                "uin=" + uin +
                "}";
    }
}
