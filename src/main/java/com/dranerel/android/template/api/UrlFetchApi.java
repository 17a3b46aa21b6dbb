/*
 * Retrofit GET to any caller-given URL, returning the raw response body unparsed.
 */
package com.dranerel.android.template.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlFetchApi {
    /**
     * Relative paths resolve against the Retrofit base URL; absolute URLs replace it.
     */
    @GET
    Call<ResponseBody> fetchUrl(@Url String path);

}
