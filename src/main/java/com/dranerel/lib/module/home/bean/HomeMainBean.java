/*
 * Paged home-page response: obj holds page counters and a list of HomeMainBodyBean entries, and
 * each entry carries its list field as a plain string. getList parses a string into a JSONArray.
 * The chained toString methods print the whole tree from HomeMainBean down to each entry.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeMainBean extends BaseResponse {

    public HomeMainBody obj;

    /**
     * Returns null instead of throwing when the text is not a valid JSON array, after printing the
     * stack trace. For example, "[1,2]" yields a two-element array and "abc" yields null, so
     * callers must check the result.
     */
    public static JSONArray getList(String list) {
        JSONArray js = null;
        try {
            js = new JSONArray(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public String toString() {
        return "HomeMainBean{" +
                "obj=" + obj +
                '}';
    }

    /**
     * 整个body
     */
    public static class HomeMainBody {
        public int pages;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public List<HomeMainBodyBean> list;

        @Override
        public String toString() {
            return "HomeMainBody{" +
                    "pages=" + pages +
                    ", totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Home 首页 bean
     */
    public static class HomeMainBodyBean {
        public String mtype;// 0 获取分类 1 获取分类下子分类
        public String list;// 存放bean的key值
        public String  scale;//广告图片的比例

        @Override
        public String toString() {
            return "HomeMainBodyBean{" +
                    "mtype='" + mtype + '\'' +
                    ", list='" + list + '\'' +
                    ", scale='" + scale + '\'' +
                    '}';
        }
    }

}
