/*
 * Image upload response that carries the returned imgUrl and orderNo plus a type tag.
 */
package com.dranerel.lib.distribution.edit.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistUploadImage extends BaseResponse {
    public static final int TYPE_UPLOAD_FORM_SHARE = 0;
    public static final int TYPE_UPLOAD_FORM_DRIFT = 1;

    public ImageResponse obj;
    /**
     * Defaults to TYPE_UPLOAD_FORM_SHARE (0) until a caller sets TYPE_UPLOAD_FORM_DRIFT (1).
     */
    public int type = TYPE_UPLOAD_FORM_SHARE;

    public static class ImageResponse {
        public String imgUrl;
        public String orderNo;
    }
}
