/*
 * Uploads one local image file, reporting start, success with the server path, error and finish
 * through Callback.
 */
package com.dorrafen.micropay.sdk.view.picview;

import java.io.File;

public interface ImageUploadTask {
	/**
	 * 图片上传
	 * 
	 * @param file 本地文件路径
	 * @param callback 执行回调
	 */
	public void upload(File file, ImageUploadTask.Callback callback);

	public interface Callback {
		public void onUploadStart();

		public void onUploadSuccess(String serverPath);

		public void onUploadError(Exception e);

		public void onUploadFinish();
	}
}
