/*
 * Holds the response to adding an essay: a status string whose known values are the four STATUS
 * constants, and a body of string fields.
 */
package com.dranerel.lib.distribution.edit.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistAddEssay extends BaseResponse {
    public static final String STATUS_DELETE = "0";
    public static final String STATUS_DRAFT = "1";
    public static final String STATUS_POSTED = "2";
    public static final String STATUS_SHARED = "3";

    /**
     * This is a String, so compare it to the STATUS constants with equals, not ==.
     */
    public String status;
    public AddEssayBody obj;

    public static class AddEssayBody {
        public String coinNum;
        public String g_chan;
        public String eid;
        public String link;
    }
}
