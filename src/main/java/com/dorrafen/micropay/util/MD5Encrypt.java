/*
 * Builds a canonical string from a JSON object's top-level fields and signs it with MD5.
 * signJsonStringSort produces the sorted key=value text, sign appends the secret with no
 * separator, and md5 hashes it into lowercase hex.
 */
package com.dorrafen.micropay.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MD5 签名：参数按键名排序后以 key=value&amp;... 连接，末尾接密钥取 MD5
 */
public class MD5Encrypt {

    /**
     * 把 json 对象的第一层参数按键名排序拼成待签名串，跳过 sign 和空值
     */
    public static String signJsonStringSort(String json) {
        // Input that is not a JSON object throws here.
        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            keys.add(entry.getKey());
        }
        // Natural String order is case-sensitive, so "B" sorts before "a".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            JsonElement val = obj.get(key);
            if ("sign".equals(key) || val == null || val.isJsonNull()) {
                continue;
            }
            // Strings appear without quotes and numbers as their text, while nested objects and
            // arrays appear as compact JSON. Example: {"b":"2","a":1,"sign":"x","c":""} gives
            // "a=1&b=2".
            String text = val.isJsonPrimitive() ? val.getAsString() : val.toString();
            if (text.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(text);
        }
        return sb.toString();
    }

    /**
     * 待签名串接密钥后取 MD5（UTF-8）
     */
    public static String sign(String content, String key) {
        // Example: content "a=1" and key "k" hash the string "a=1k".
        return md5(content + key, "UTF-8");
    }

    /**
     * 32位小写 MD5
     */
    public static String md5(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each of the 16 digest bytes yields exactly two hex
                // digits, 32 in total.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset or a missing algorithm surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
