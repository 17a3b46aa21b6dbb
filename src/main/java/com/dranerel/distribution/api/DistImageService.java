/*
 * Declares a single form-encoded POST that uploads one image to the user service as a string field
 * plus an image type.
 */
package com.dranerel.distribution.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanImageUpload;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The image travels as the form field "imgFile" of type String inside a url-encoded body, not as a
 * multipart file part.
 */
@Manager
public interface DistImageService {
    /**
     * 上传单张图片
     *
     * @param uploadImg
     * @return
     */
    @FormUrlEncoded
    @POST("b2c-user/api/imgUpload/upload")
    @Extra
    Call<BeanImageUpload> imageUpload(
            @Field("imgFile") String uploadImg,
            @Field("imgType") String imgType);
}
