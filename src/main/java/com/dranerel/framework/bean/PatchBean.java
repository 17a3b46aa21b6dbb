/*
 * Response whose obj holds a Patch made of four string fields, one of them an md5 value.
 */
package com.dranerel.framework.bean;

public class PatchBean extends BaseResponse {
    public Patch obj;
    
    public static class Patch {
        public String jpversion;
        public String md5;
        public String force;
        public String linkurl;
    }

}
