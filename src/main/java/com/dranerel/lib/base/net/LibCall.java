/*
 * Enqueues a Retrofit call and, in the callback, turns the reply body into a Gson tree, rebuilds
 * it under the legacy field names and reads it into the requested bean class. An optional Tag then
 * fills caller-side fields before the bean is posted to the default EventBus. send skips all of
 * this and only logs failures. When an error bean must be built without a usable reply, it comes
 * from the class's no-argument constructor.
 */
package com.dranerel.lib.base.net;

import com.dranerel.framework.network.client.ApiClient;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 旧版各manager发出的请求：走当前应用的Retrofit接口（ApiClient），把当前接口的返回（code/desc/data）
 * 换成旧版的bean（errCode/errMsg/obj）后发到EventBus。code为1000时errCode为0，否则errCode为code、
 * errMsg为desc；请求失败时errCode为10086。obj按字段名取自data（或data中的一个字段）。
 */
public final class LibCall {

    /** 网络异常 */
    public static final int ERR_NETWORK = 10086;
    /** 当前接口的成功码 */
    private static final int CODE_SUCCESS = 1000;

    /**
     * One Gson instance serves both the body-to-tree step and the tree-to-bean step.
     */
    private static final Gson GSON = new Gson();

    private LibCall() {
    }

    public static <S> S service(Class<S> api) {
        // Builds a new service proxy from ApiClient's Retrofit on every call.
        return ApiClient.getInstance().getRetrofit().create(api);
    }

    /**
     * 旧版从1开始的页码换成当前接口的起始条数
     */
    public static int startNum(int pageNo, int pageSize) {
        // Page 3 of 20 starts at 40; page 1, 0 or a negative page starts at 0.
        return Math.max(0, pageNo - 1) * pageSize;
    }

    /**
     * 只发出请求，不回报结果
     */
    @SuppressWarnings("unchecked")
    public static void send(Call<?> call) {
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Logger.d("LibCall", "failure " + call.request().url() + " " + t);
            }
        });
    }

    public static <T extends BaseResponse> void post(Call<?> call, Class<T> beanClass) {
        post(call, beanClass, null);
    }

    public static <T extends BaseResponse> void post(Call<?> call, Class<T> beanClass, String dataField) {
        post(call, beanClass, dataField, null);
    }

    /**
     * 发到EventBus之前给bean补上请求方的标记（如请求类型），便于订阅者分辨
     */
    public interface Tag<T> {
        void apply(T bean);
    }

    /**
     * @param dataField 不为null时obj取data中的这个字段
     * @param tag       不为null时在发出前调用
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResponse> void post(Call<?> call, final Class<T> beanClass, final String dataField, final Tag<T> tag) {
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                T bean;
                // A non-2xx status or an empty body becomes an ERR_NETWORK bean whose message is,
                // for example, "HTTP 500".
                if (!response.isSuccessful() || response.body() == null) {
                    bean = error(beanClass, ERR_NETWORK, "HTTP " + response.code());
                } else {
                    bean = convert(response.body(), beanClass, dataField);
                }
                deliver(bean, tag);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Logger.d("LibCall", "failure " + call.request().url() + " " + t);
                // A cancelled call posts nothing, so subscribers get no bean for it.
                if (!call.isCanceled()) {
                    deliver(error(beanClass, ERR_NETWORK, t.getMessage()), tag);
                }
            }
        });
    }

    private static <T extends BaseResponse> void deliver(T bean, Tag<T> tag) {
        if (tag != null) {
            // The tag runs first, so subscribers already see the caller's fields on the posted
            // bean.
            tag.apply(bean);
        }
        EventBus.getDefault().post(bean);
    }

    static <T extends BaseResponse> T convert(Object body, Class<T> beanClass, String dataField) {
        JsonObject src = GSON.toJsonTree(body).getAsJsonObject();
        // A reply without code reads as 0, which is not 1000 and so passes through as errCode 0.
        int code = src.has("code") ? src.get("code").getAsInt() : 0;
        String desc = src.has("desc") && !src.get("desc").isJsonNull() ? src.get("desc").getAsString() : null;
        JsonObject out = new JsonObject();
        out.addProperty("errCode", code == CODE_SUCCESS ? 0 : code);
        if (desc != null) {
            out.addProperty("errMsg", desc);
        }
        JsonElement data = src.get("data");
        // With dataField "list" and data {"list":[...],"total":5}, obj becomes the array; if data
        // is not an object, obj is left out.
        if (data != null && dataField != null) {
            data = data.isJsonObject() ? data.getAsJsonObject().get(dataField) : null;
        }
        if (data != null && !data.isJsonNull()) {
            out.add("obj", data);
        }
        try {
            return GSON.fromJson(out, beanClass);
        } catch (JsonParseException | IllegalStateException e) {
            // data与旧版obj的结构对不上时只交回结果码
            Logger.d("LibCall", beanClass.getSimpleName() + ": " + e);
            return error(beanClass, code == CODE_SUCCESS ? 0 : code, desc);
        }
    }

    static <T extends BaseResponse> T error(Class<T> beanClass, int errCode, String errMsg) {
        try {
            // The class needs a no-argument constructor it can reach; otherwise an
            // IllegalArgumentException naming the class is thrown from the callback.
            T bean = beanClass.newInstance();
            bean.errCode = errCode;
            bean.errMsg = errMsg;
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(beanClass.getName(), e);
        }
    }
}
