/*
 * Holds the profile of an invited user: the same identity and contact fields as UserInfo, without
 * membership or balance, and with uin stored as an int instead of text.
 */
package com.dranerel.android.template.bean.inner;

public class UserInvited {
    public int uin;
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
    public String gChan;
    public String utype;

    @Override
    public String toString() {
        // Prints only account, birthday, uname, nickName and utype inside data{...}, so the
        // identity card, phone and email stay out of the output.
        StringBuffer buffer = new StringBuffer();
        buffer.append("data{");
        buffer.append("account=");
        buffer.append(account);
        buffer.append(",");
        buffer.append("birthday=");
        buffer.append(birthday);
        buffer.append(",");
        buffer.append("uname=");
        buffer.append(uname);
        buffer.append(",");
        buffer.append("nickName=");
        buffer.append(nickName);
        buffer.append(",");
        buffer.append("utype=");
        buffer.append(utype);
        buffer.append("}");
        return buffer.toString();
    }
}
