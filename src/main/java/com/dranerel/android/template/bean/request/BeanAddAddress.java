/*
 * Request body for adding a shipping address, held as public fields: region ids with their display
 * names, the receiver's contact and ID card details, and a default flag.
 */
package com.dranerel.android.template.bean.request;

import com.dranerel.framework.bean.BaseRequest;

public class BeanAddAddress extends BaseRequest {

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

}
