/*
 * Common fields shared by server responses, with helpers that classify code: 1000 is success, -1
 * is error and 1003 is not logged in.
 */
package com.dranerel.framework.bean;

/**
 * 请求返回公共部分
 */
public class BaseResponse {
    public int code;
    public String desc;
    public String tid;
    public long timeDifference;
    public long serverDate;
    public Object extra;

    /**
     * Returns false when either obj or extra is null; otherwise it delegates to extra.equals.
     */
    public boolean isEquals(Object obj) {
        if (obj == null || extra == null) {
            return false;
        }
        return extra.equals(obj);
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", tid='" + tid + '\'' +
                ", extra=" + extra +
                '}';
    }

    public boolean isSuccessCode() {
        return code == 1000;
    }

    public boolean isErrorCode() {
        return code == -1;
    }

    public boolean isNotLoginCode() {
        return code == 1003;
    }
}
