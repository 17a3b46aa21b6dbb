/*
 * Sends reporting events over HTTP through one shared instance. init must run first: it keeps the
 * application context, the report URL and a source name. report then builds a query map from the
 * event, session and device data, and enqueues a GET through the lazily created ReportApi. Sending
 * happens only when the stored host status is RELEASE; the other statuses just log or do nothing.
 */
package com.dranerel.framework.report.sender;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.framework.constants.HostStatus;
import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.report.bean.SessionBean;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSender {

    private static ReportSender instance;
    private Context context;
    private String reportUrl;
    private String source;
    private ReportApi api;

    private ReportSender() {

    }

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    /**
     * Source keeps the given value when the URL is malformed or its host has fewer than three
     * labels. For host "x.y.z" the split gives three parts, so source becomes "y".
     */
    public void init(Context context, String reportUrl, String source) {
        this.context = context.getApplicationContext();
        this.reportUrl = reportUrl;
        this.source = source;
        URL url = null;
        String host = null;
        try {
            url = new URL(reportUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(host)) {
            String[] splitHost = host.split("\\.");
            if (splitHost != null && splitHost.length >= 3) {// 取二级域名作为source
                this.source = splitHost[splitHost.length - 2];
            }
        }
    }


    public ReportApi getApi() {
        // The API is built once from ApiClient's Retrofit and reused; resetApi clears it so the
        // next call builds it again from the current Retrofit.
        if (this.api == null) api = ApiClient.getInstance().getRetrofit().create(ReportApi.class);
        return api;
    }

    public void resetApi() {
        this.api = null;
    }

    /**
     * session must be non-null because its fields are read directly. Null pprd, refer, url or
     * screen values are sent as the text "null" through string concatenation, while a null uuid or
     * uin becomes an empty string.
     */
    public void report(int reportedType, String pprd, String url, String refer, String pid, String shopId, String uin, SessionBean session, String uuid, String screen) {
        HostStatus hs = AppPrefs.getHostStatus();
        if (hs == HostStatus.RELEASE) {
            Logger.d("RELEASERELEASERELEASERELEASERELEASE");
            // In release mode, reporting before init or with an empty URL throws
            // IllegalStateException instead of dropping the event.
            if (this.context != null && !TextUtils.isEmpty(this.reportUrl)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("reportedType", reportedType + "");
                params.put("uuid", uuid == null ? "" : uuid);
                params.put("sessionID", session.sessionID + "");
                params.put("sessionSeq", session.sessionSeq + "");
                params.put("sessionStart", session.sessionStart + "");
                params.put("sessionEnd", session.sessionEnd + "");
                params.put("pprd", pprd + "");
                params.put("refer", refer + "");
                params.put("url", url + "");
                params.put("screen", screen + "");

                params.put("net", NetworkUtil.getNetworkType(this.context) + "");
                params.put("type", "Android");
                params.put("source", this.source);
                params.put("uin", uin == null ? "" : uin);
                // pid and shopId are added only for page reports, and only when they are
                // non-empty.
                if (reportedType == Report.TYPE_PAGE) {
                    if (!TextUtils.isEmpty(pid)) {
                        params.put("pid", pid);
                    }
                    if (!TextUtils.isEmpty(shopId)) {
                        params.put("shopId", shopId);
                    }
                }

                Call<ResponseBody> call = this.getApi().fetchReport(this.reportUrl, params);
                // enqueue sends the request asynchronously; both callbacks only log, so a failed
                // report is not retried.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("--------------------<>>>>report:code" + response.code() + "url:" + call.request().url());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("---------failure-----------url:" + call.request().url());
                    }
                });
            } else {
                throw new IllegalStateException("uninitialized, The init function called!");
            }
        } else if (hs == HostStatus.DEBUG) {
            Logger.d("DEBUGDEBUGDEBUGDEBUG");
        } else if (hs == HostStatus.PRE) {

        }
    }
}
