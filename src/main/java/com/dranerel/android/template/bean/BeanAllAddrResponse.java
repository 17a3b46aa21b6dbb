/*
 * Response carrying every saved address as AddrInfo records in data, with toString printing the
 * list. Each record keeps as strings the receiver contact fields, the province, city and district
 * IDs alongside their display names, the ID-card fields and the default flag.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanAllAddrResponse extends BaseResponse {
    public List<AddrInfo> data;

    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BeanAllAddrResponse.
     */
    public class AddrInfo {
        public String aid;
        public String cityId;
        public String createTime;
        public String districtId;
        public String idcardBackSide;
        public String idcardFrontSide;
        public String isdefault;
        public String provinceId;
        public String receiver;
        public String receiverAddress;
        public String receiverCity;
        public String receiverDistrict;
        public String receiverIdcard;
        public String receiverPhone;
        public String receiverProvince;
        public String receiverZip;
        public String regionpath;
        public String uin;
        /**
         * The only boolean field here; all the others, isdefault included, are strings.
         */
        public boolean isEdit;
    }

}
