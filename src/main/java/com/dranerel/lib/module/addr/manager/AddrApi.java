/*
 * Sends the default shipping-address request through a lazily created instance whose Context
 * argument is unused; the reply is posted as a bean rather than returned.
 */
package com.dranerel.lib.module.addr.manager;

import android.content.Context;

import com.dranerel.android.template.api.AddressApi;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.addr.bean.AddrDefaultAddr;

/**
 * 收货地址的请求，结果以对应的bean发到EventBus
 */
public class AddrApi {

    private static AddrApi instance;

    private AddrApi() {
    }

    public static synchronized AddrApi getInstance(Context context) {
        if (instance == null) {
            instance = new AddrApi();
        }
        return instance;
    }

    /**
     * 默认收货地址，返回AddrDefaultAddr
     */
    public void fetchDefaultAddr() {
        LibCall.post(LibCall.service(AddressApi.class).getDefaultAddress(), AddrDefaultAddr.class);
    }

    /**
     * Does exactly what fetchDefaultAddr does.
     */
    public void queryAddress() {
        fetchDefaultAddr();
    }
}
