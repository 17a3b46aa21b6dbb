/*
 * Response for the home page: data wraps a list of HomeMainBodyBean sections, and a static helper
 * parses a JSON array string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页数据请求的类
 */
public class BeanHomeMain extends BaseResponse {

    public Data data;

    public static class Data {
        public List<HomeMainBodyBean> list;

        @Override
        public String toString() {
            return "HomeMainBody{" +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Parses the text with org.json. Malformed input such as abc is caught, its stack trace is
     * printed and null is returned, so callers must check for null.
     */
    public static  JSONArray getList(String list) {
        JSONArray myJsonArray = null;
        try {
            myJsonArray = new JSONArray(list);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return myJsonArray;
    }

    @Override
    public String toString() {
        return "HomeMainBean{" +
                "obj=" + data +
                '}';
    }
}
