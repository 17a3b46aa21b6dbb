/*
 * Sends image uploads through the template ImageUploadApi interface, using the shared instance
 * from initService or getInstance. Both upload methods issue the same uploadImage request and
 * enqueue it with an ApiCallback for BeanImageUpload; the WithExtra form also passes the caller's
 * extra object to that callback.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.bean.BeanImageUpload;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 图片上传接口
 */
public final class ImageUploadApi extends VersionedService<com.dranerel.android.template.api.ImageUploadApi> {
    /**
     * Created lazily under the class lock and kept afterwards.
     */
    private static ImageUploadApi instance = null;

    public static synchronized ImageUploadApi initService() {
        if (null == instance) {
            instance = new ImageUploadApi();
        }
        return instance;
    }

    /** Same as initService(); callers use both names. */
    public static ImageUploadApi getInstance() {
        return initService();
    }


    /**
     * imgFile is a String and is passed unchanged together with imgType; no file is read or
     * encoded here.
     */
    public Call<BeanImageUpload> uploadImage(String imgFile,String imgType) {
        Call<BeanImageUpload> call = getService().uploadImage(imgFile,imgType);
        call.enqueue(new ApiCallback(BeanImageUpload.class, false));
        return call;
    }

    /**
     * Sends the same request as uploadImage; only the ApiCallback also receives extra.
     */
    public Call<BeanImageUpload> uploadImageWithExtra(String imgFile,String imgType,Object extra) {
        Call<BeanImageUpload> call = getService().uploadImage(imgFile,imgType);
        call.enqueue(new ApiCallback(BeanImageUpload.class, false,extra));
        return call;
    }



}
