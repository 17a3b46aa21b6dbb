package com.dorrafen.micropay.sdk.bean;

/**
 * 钱包用户信息，网关 mpayQueryUserInfo 的返回
 */
public class UserInfoBean {
    public String realName; // 真实姓名
    public String mobileNo; // 手机号
    public String balance; // 可用余额
    public String userStatus; // 用户状态
    public String runtimeStatus; // 运行状态
    public String certifyStatus; // 实名认证状态
    public String certifyRank; // 认证等级
    public String mPayStatus; // 支付密码状态
}
