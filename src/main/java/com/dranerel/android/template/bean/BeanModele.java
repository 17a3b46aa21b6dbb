/*
 * Response model wrapping a list of HomeMainBodyBean entries, plus a static helper that turns a
 * JSON array string into an org.json JSONArray.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName: BeanModele
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanModele extends BaseResponse {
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
     * Parses the text with org.json; malformed input prints the JSONException and returns null, so
     * callers must check for null before use.
     */
    public static JSONArray getList(String string){
        JSONArray jsonList = null;
        try{
            jsonList = new JSONArray(string);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonList;
    }
    @Override
    public String toString() {
        // Prints data through Data.toString, so the output nests the list's own text.
        return "HomeMainBean{" +
                "obj=" + data +
                '}';
    }
}
