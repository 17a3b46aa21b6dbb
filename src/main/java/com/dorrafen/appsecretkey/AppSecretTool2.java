package com.dorrafen.appsecretkey;

import com.dorrafen.micropay.util.MD5Encrypt;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 网关报文签名与验签：报文第一层参数（除 sign 和空值）按键名排序，以 key=value&amp;... 连接，
 * 末尾接安全码取 MD5
 */
public class AppSecretTool2 {
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * @param content json 报文
     * @param charset 编码，null 时用 UTF-8
     * @param key     安全码
     * @return 签名
     */
    public static String signWithKey(String content, String charset, String key) {
        return MD5Encrypt.md5(MD5Encrypt.signJsonStringSort(content) + key,
                charset == null ? DEFAULT_CHARSET : charset);
    }

    /**
     * 校验 json 报文中的 sign
     */
    public static boolean validWithKey(String content, String charset, String key) {
        try {
            JsonElement sign = new JsonParser().parse(content).getAsJsonObject().get("sign");
            if (sign == null || sign.isJsonNull()) {
                return false;
            }
            return sign.getAsString().equalsIgnoreCase(signWithKey(content, charset, key));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
