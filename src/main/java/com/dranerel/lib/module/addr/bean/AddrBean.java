/*
 * Response that carries one address as flat string fields, with region ids and receiver details,
 * on top of what BaseResponse holds.
 */
package com.dranerel.lib.module.addr.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class AddrBean extends BaseResponse {
    public String districtId;
    public String receiverIdcard;
    public String receiver;
    public String cityId;
    public String receiverZip;
    public String aid;
    public String provinceId;
    public String receiverPhone;
    public String receiverAddress;

    /**
     * Adds nothing to the inherited toString; the BaseResponse result is returned unchanged.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
