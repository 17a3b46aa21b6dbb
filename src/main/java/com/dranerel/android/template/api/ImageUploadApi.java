package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanImageUpload;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 图片上传API
 */
@Manager
public interface ImageUploadApi {
    /**
     * 上传图片接口
     *
     * @param imageData 图片信息
     * @return 上传后返回图片名称
     */
    @FormUrlEncoded
    @POST("b2c-user/api/imgUpload/upload")
    @Extra
    Call<BeanImageUpload> uploadImage(@Field("imgFile") String imageData, @Field("imgType") String imgType);
}
