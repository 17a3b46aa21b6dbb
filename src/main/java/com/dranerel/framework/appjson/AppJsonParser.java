/*
 * Reads the appJson query parameter from a URL and turns it into an AppJson object, keeping
 * results in a static map keyed by the raw parameter string. The string is first checked with
 * org.json and then bound with fastjson. The key/value pairs of its obj field, or of the whole
 * string when obj is empty, are copied into extra as strings. It returns null when the URL cannot
 * be parsed, the parameter is missing or empty, or the text is not a JSON object.
 */
package com.dranerel.framework.appjson;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.util.Logger;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析url中的appJson参数
 */
public class AppJsonParser {

    /**
     * Shared by all callers with no locking; a miss clears the whole map once it holds more than
     * 50 entries and then inserts, so the map never exceeds 51 entries.
     */
    private static HashMap<String, AppJson> cache = new HashMap<>();

    public static AppJson parse(String url) {
        AppJson appJson = null;

        Logger.debug("------------->>>>appJsonStr url:" + url);
        String appJsonStr = null;
        try {
            Uri u = Uri.parse(url);
            appJsonStr = u.getQueryParameter("appJson");
        } catch (Exception e) {
            return appJson;
        }

        if (!TextUtils.isEmpty(appJsonStr)) {
            Logger.debug("------------->>>>appJsonStr:" + appJsonStr);
            // A hit returns the same AppJson instance stored earlier, so changes one caller makes
            // are seen by later callers that pass the same string.
            if (cache.containsKey(appJsonStr)) {
                Logger.debug("------------->>>>containsKey:true");
                appJson = cache.get(appJsonStr);
            } else {
                // 判断是否为json
                try {
                    // Used only as a check: text that is not a JSON object, such as an array or
                    // plain words, makes the constructor throw, and the method returns null.
                    JSONObject jsonObject = new JSONObject(appJsonStr);
                } catch (JSONException ex) {
                    Logger.debug("------------->>>>JSONException");
                    ex.printStackTrace();
                    return appJson;
                }

                appJson = JSON.parseObject(appJsonStr, AppJson.class);
                // Example: for {"a":"1","obj":"{\"b\":2}"} only b goes into extra, as "2"; with no
                // obj, every top-level key, including a, goes into extra.
                if (!TextUtils.isEmpty(appJson.obj)) {
                    // 其中有obj里面的内容
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(appJson.obj);
                    Set<String> keySet = jsonObj.keySet();
                    for (String key : keySet) {
                        appJson.extra.put(key, jsonObj.getString(key));
                    }
                } else {
                    com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(appJsonStr);
                    Set<String> keySet = jsonObj.keySet();
                    for (String key : keySet) {
                        appJson.extra.put(key, jsonObj.getString(key));
                    }
                }

                // 保存到cache，以后读取调用
                if (cache.size() > 50) {
                    cache.clear();
                }
                Logger.debug("--------------------->>>>>>" + appJson.toString());
                cache.put(appJsonStr, appJson);
            }
        }
        return appJson;
    }

}
