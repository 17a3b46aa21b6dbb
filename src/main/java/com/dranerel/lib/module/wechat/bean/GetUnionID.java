/*
 * Profile response with its fields at top level rather than in obj. sex is a string here, unlike
 * the int in UserPersonalInfo.
 */
package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class GetUnionID extends BaseResponse {
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public ArrayList<String> privilege;
    public String unionid;

}
