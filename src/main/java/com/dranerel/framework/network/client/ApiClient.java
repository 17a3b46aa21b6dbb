/*
 * Holds the single Retrofit instance over one OkHttp client whose interceptor stamps the client
 * id, user agent, session id and, if present, the token on each request. init stores the response
 * listener and builds the client. setBaseUrl rebuilds only after init. Each build increments
 * version, so holders of services created earlier can see they are stale. getRetrofit throws until
 * init has run.
 */
package com.dranerel.framework.network.client;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.util.AppPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：持有Retrofit + OkHttp，VersionedService由它创建各服务接口。
 * 每次重建（init、setBaseUrl）版本号加一，VersionedService据此重建服务。
 */
public class ApiClient {

    /**
     * 每个响应（成功或失败）都会交给它，应用借此统一处理未登录等结果
     */
    public interface Listener {
        void onResponse(BaseResponse response, boolean is2Login);
    }

    private static ApiClient instance;
    private Listener listener;
    private String baseUrl;
    private Retrofit retrofit;
    /**
     * Counts builds: 0 before init, 1 after it, and one more per setBaseUrl, so comparing a saved
     * value detects any rebuild.
     */
    private int version;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public synchronized void init(Context context, String baseUrl, Listener listener) {
        this.listener = listener;
        build(baseUrl);
    }

    /**
     * 切换环境后按新的地址重建；init之前什么也不做
     */
    public synchronized void setBaseUrl(String baseUrl) {
        // Before init the new address is ignored; init must receive the current URL itself.
        if (retrofit != null) {
            build(baseUrl);
        }
    }

    private void build(String baseUrl) {
        // Retrofit要求baseUrl以'/'结尾
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // Header values are read from preferences on every request, so a new session id or token
        // applies without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder()
                        .header(AppConstants.PARA_A_CID, AppConstants.A_CID)
                        .header(AppConstants.PARA_A_UA, UrlHelper.buildUserAgent())
                        .header(AppConstants.PARA_A_SID, AppPrefs.getSid());
                String token = AppPrefs.getAToken();
                // The token header is omitted entirely when no token is stored, rather than sent
                // empty.
                if (!TextUtils.isEmpty(token)) {
                    builder.header(AppConstants.TOKEN_HEADER, token);
                }
                return chain.proceed(builder.build());
            }
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // Incremented last, so the new version is visible only together with the new retrofit,
        // since both happen under the same lock.
        version++;
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            throw new IllegalStateException("ApiClient.init has not been called");
        }
        return retrofit;
    }

    public synchronized int getVersion() {
        return version;
    }

    /**
     * Not synchronized; it returns null before init, which ApiCallback checks.
     */
    public Listener getListener() {
        return listener;
    }
}
