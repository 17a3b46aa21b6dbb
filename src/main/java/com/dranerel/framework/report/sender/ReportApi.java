/*
 * Retrofit GET endpoint used by ReportSender: @Url supplies the full address and each map entry
 * becomes a query parameter.
 */
package com.dranerel.framework.report.sender;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 数据上报
 */
public interface ReportApi {

    @GET
    Call<ResponseBody> fetchReport(@Url String url, @QueryMap HashMap<String, String> params);
}
