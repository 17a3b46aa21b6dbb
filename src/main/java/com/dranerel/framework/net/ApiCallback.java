/*
 * Retrofit callback that turns every outcome into one EventBus event. A server body is posted as
 * is, and an HTTP error or transport failure is posted as a fresh bean with code -1 and a short
 * desc. Calls cancelled before failure post nothing. The caller's extra is attached to every
 * BaseResponse. Only real server bodies are also passed to the ApiClient listener along with
 * is2Login.
 */
package com.dranerel.framework.net;

import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.util.Logger;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 各api.service封装类入队请求时使用的回调：把响应体解析成的bean（失败时一个code为-1的bean）
 * 带上调用方的extra作为EventBus事件发出；服务器的响应还交给ApiClient的监听者（应用统一处理未登录）。
 *
 * @param <T> 响应bean类型，须继承BaseResponse并有无参构造
 */
public class ApiCallback<T> implements Callback<T> {
    /** BaseResponse.isErrorCode() 对应的错误码 */
    public static final int CODE_ERROR = -1;

    private final Class<T> beanClass;
    /** 未登录时是否打开登录页 */
    private final boolean is2Login;
    private final Object extra;

    public ApiCallback(Class<T> beanClass, boolean is2Login) {
        this(beanClass, is2Login, null);
    }

    public ApiCallback(Class<T> beanClass, boolean is2Login, Object extra) {
        this.beanClass = beanClass;
        this.is2Login = is2Login;
        this.extra = extra;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A non-2xx status or an empty body both become an error bean whose desc is "HTTP " plus
        // the status, for example "HTTP 500".
        if (!response.isSuccessful() || body == null) {
            Logger.d("ApiCallback", "http " + response.code() + " " + call.request().url());
            deliver(newErrorBean("HTTP " + response.code()), false);
            return;
        }
        deliver(body, true);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.d("ApiCallback", "failure " + call.request().url() + " " + t);
        // A cancelled call posts nothing, so subscribers never see an error for a request that was
        // abandoned.
        if (call.isCanceled()) {
            return;
        }
        deliver(newErrorBean(t.getMessage()), false);
    }

    private void deliver(T bean, boolean fromServer) {
        // Null arrives only when newErrorBean could not instantiate the class; the event is then
        // dropped.
        if (bean == null) {
            return;
        }
        if (bean instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) bean;
            // The extra is set before posting so a subscriber can tell which request this answer
            // belongs to.
            response.extra = extra;
            ApiClient.Listener listener = ApiClient.getInstance().getListener();
            // Error beans built locally skip the listener; it sees only bodies the server actually
            // returned.
            if (fromServer && listener != null) {
                listener.onResponse(response, is2Login);
            }
        }
        EventBus.getDefault().post(bean);
    }

    private T newErrorBean(String desc) {
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is logged and
            // null is returned.
            T bean = beanClass.newInstance();
            if (bean instanceof BaseResponse) {
                ((BaseResponse) bean).code = CODE_ERROR;
                ((BaseResponse) bean).desc = desc;
            }
            return bean;
        } catch (Exception e) {
            Logger.d("ApiCallback", "cannot create " + beanClass + ": " + e);
            return null;
        }
    }
}
