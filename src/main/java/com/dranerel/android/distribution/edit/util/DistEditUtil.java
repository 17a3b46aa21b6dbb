/*
 * Serializes edit content blocks into a JSON array string, optionally leaving out the head block.
 */
package com.dranerel.android.distribution.edit.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 短文编辑内容的拼装
 */
public class DistEditUtil {

    /**
     * 把内容块拼成JSON数组字符串；items的第0项为头部信息，withHead为false时不放入
     */
    public static String buildContent(boolean withHead, List<JSONObject> items) {
        JSONArray array = new JSONArray();
        // Example: [head, a, b] without the head gives [a, b]; an empty list gives "[]" either
        // way.
        for (int i = withHead ? 0 : 1; i < items.size(); i++) {
            array.put(items.get(i));
        }
        return array.toString();
    }
}
