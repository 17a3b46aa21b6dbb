/*
 * Holds a user's profile, membership and account data as the app receives them; every value except
 * editBirthdayTimes is kept as text. toString prints only the account, avatar, nickname, sex and
 * birthday.
 */
package com.dranerel.android.template.bean.inner;

public class UserInfo {
    public String uin;
    public String account;
    public String uname;
    public String idCard;
    public String phone;
    public String nickName;
    public String sex;
    public String birthday;
    public String headImgUrl;
    public String createTime;
    public String constellatory;
    public String email;
    /**
     * Membership state is held as text here, so any check has to compare strings.
     */
    public String isSvip;
    public String vipStatus;
    public String svipBanner;
    public String svipBannerLink;
    public String gChan;
    public String utype;
    public int editBirthdayTimes;
    public String balance;
    public String birthdayDesc;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Output starts with data{ and leaves out the identity card, phone, email and balance
        // fields, so logging this object does not print them.
        buffer.append("data{");
        buffer.append("account=");
        buffer.append(account);
        buffer.append(",");
        buffer.append("headImgUrl=");
        buffer.append(headImgUrl);
        buffer.append(",");
        buffer.append("nickName=");
        buffer.append(nickName);
        buffer.append(",");
        buffer.append("sex=");
        buffer.append(sex);
        buffer.append(",");
        buffer.append("birthday=");
        buffer.append(birthday);
        buffer.append("}");
        return buffer.toString();
    }
}
