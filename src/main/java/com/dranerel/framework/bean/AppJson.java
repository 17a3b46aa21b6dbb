/*
 * Response subtype adding type, obj and a string map. Its extra field hides BaseResponse.extra, so
 * isEquals still compares the inherited field, not this map.
 */
package com.dranerel.framework.bean;

import java.util.HashMap;
import java.util.Map;

public class AppJson extends BaseResponse {
    public int type;
    public String obj;
    public Map<String, String> extra = new HashMap<String, String>();

    @Override
    public String toString() {
        return "AppJson{" +
                "type=" + type +
                ", obj='" + obj + '\'' +
                ", extra=" + extra +
                '}';
    }
}
