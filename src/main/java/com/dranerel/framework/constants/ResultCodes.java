/*
 * Chooses the message shown to the user for a response: the network-error string or the server's
 * own desc.
 */
package com.dranerel.framework.constants;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.framework.R;
import com.dranerel.framework.base.application.BaseApplication;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 请求结果码的提示文字
 */
public class ResultCodes {

    /**
     * 网络错误（code -1）提示网络异常，其它取服务器返回的desc
     */
    public static String getDesc(BaseResponse bean) {
        Context context = BaseApplication.getAppContext();
        // A null bean, the error code, or an empty desc all give the network-error text. Only
        // without an application context does control fall through, and then a null bean yields
        // "".
        if ((bean == null || bean.isErrorCode() || TextUtils.isEmpty(bean.desc)) && context != null) {
            return context.getString(R.string.text_network_error);
        }
        return bean == null ? "" : bean.desc;
    }
}
