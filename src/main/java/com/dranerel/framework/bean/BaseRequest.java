/*
 * Turns a request object into parameters: toFieldMap reads the public instance fields by
 * reflection into strings for form posts, while toJson serializes the whole object with Gson.
 */
package com.dranerel.framework.bean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 请求参数公共部分：子类的public字段即请求参数
 */
public class BaseRequest {

    /**
     * 子类的public实例字段转为表单参数（@FieldMap），值为null的字段不发送
     */
    public HashMap<String, String> toFieldMap() throws IllegalAccessException {
        HashMap<String, String> map = new HashMap<String, String>();
        // getFields also returns public fields inherited from superclasses, so every level of a
        // request hierarchy contributes. Order follows the HashMap, not the declaration order.
        for (Field field : getClass().getFields()) {
            // Static fields are constants of the class, not per-request values, so they are never
            // sent.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(this);
            if (value != null) {
                map.put(field.getName(), String.valueOf(value));
            }
        }
        return map;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
