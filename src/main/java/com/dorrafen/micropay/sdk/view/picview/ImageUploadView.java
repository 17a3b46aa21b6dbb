/*
 * An image slot that shows a placeholder or an uploaded picture, with a clear button and a loading
 * spinner. localPath and serverPath are set together by onImageUploadSuccess or setValue and
 * cleared together by showDefaultImage. Whether both are set decides what a tap does: preview the
 * picture, or run the listener given to setOnClickListener. The start, stop and success methods
 * are driven by ImageUploadManager's upload callbacks.
 */
package com.dorrafen.micropay.sdk.view.picview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dorrafen.micropay.payplugin.res.ResLoader;

import java.io.File;

public class ImageUploadView extends RelativeLayout {

	RelativeLayout containerRl;
	ImageView clearIv;
	ImageView imgIv;
	ProgressBar loadingPb;
	private View.OnClickListener onClickListener;
	private File localPath;
	private String serverPath;
	private int defaultImageResultId;
	private OnImageUploadedListener onImageUploadedListener;
	private OnPreviewClickListener onPreviewClickListener;

	/**
	 * Inflates the layout through ResLoader, adds it as a child, then wires container taps and the
	 * clear button.
	 */
	private void init() {
		addView((View) ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.common_widget_imageview_uploader));
		containerRl = (RelativeLayout) findViewById(cn.udesk.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
		clearIv = (ImageView) findViewById(cn.udesk.R.style.Base_Theme_AppCompat_DialogWhenLarge);
		imgIv = (ImageView) findViewById(R.style.Widget_Design_TabLayout);
		loadingPb = (ProgressBar) findViewById(cn.udesk.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge);

		containerRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onImagePreviewClick();
			}
		});
		clearIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClearClick();
			}
		});
	}

	private void setImage(String localPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// On a 1080×1920 screen the target is 540×1920. For a 4000×3000 photo, the width gives
		// ceil(7.4)=8 and the height ceil(1.6)=2, so 8 is used; the decoder rounds a
		// non-power-of-two size down, so 5 would act as 4.
		final int reqWidth = dm.widthPixels / 2;
		final int reqHeight = dm.heightPixels;
		// 缩放比例
		int scale = 1;
		// 处理宽度
		if (options.outWidth > reqWidth) {
			scale = Math.max((int) Math.ceil(options.outWidth / (double) reqWidth), scale);
		}
		// 处理高度
		if (options.outHeight > reqHeight) {
			scale = Math.max((int) Math.ceil(options.outHeight / (double) reqHeight), scale);
		}
		// 压缩
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		imgIv.setImageBitmap(BitmapFactory.decodeFile(localPath, options));
	}

	final void showDefaultImage() {
		// Clearing both paths sends the next container tap to the click listener again.
		localPath = null;
		serverPath = null;

		clearIv.setVisibility(View.GONE);
		// Stays 0 until setDefaultImage is called.
		imgIv.setImageResource(defaultImageResultId);
	}

	public File getLocalPath() {
		return localPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	/**
	 * 删除图片
	 */
	public void onClearClick() {
		new AlertDialog.Builder(getContext())
				.setTitle("提示")
				.setMessage("是否删除图片？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDefaultImage();
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 预览图片
	 */
	public void onImagePreviewClick() {
		if (null != serverPath && null != localPath) {
			if (null != onPreviewClickListener) {
				onPreviewClickListener.onPreviewClick(localPath.getAbsolutePath());
			}
		} else {
			if (null != onClickListener) {
				onClickListener.onClick(this);
			}
		}
	}

	public void onImageUploadStart() {
		// Clears the old image and paths, so nothing can be previewed while the new upload runs.
		showDefaultImage();
		clearIv.setVisibility(View.GONE);
		loadingPb.setVisibility(View.VISIBLE);
	}

	public void onImageUploadStop() {
		loadingPb.setVisibility(View.GONE);
	}

	public void onImageUploadSuccess(File fLocalPath, String sServerPath) {
		clearIv.setVisibility(View.VISIBLE);

		this.localPath = fLocalPath;
		this.serverPath = sServerPath;
		// The listener runs after both paths are stored, so it can read them through the getters.
		setImage(localPath.getAbsolutePath());

		if (onImageUploadedListener != null) {
			onImageUploadedListener.onImageUploaded(this);
		}
	}

	public void setDefaultImage(int resultId) {
		this.defaultImageResultId = resultId;
		showDefaultImage();
	}

	/**
	 * Stores the listener rather than attaching it; it receives container taps only while no
	 * uploaded image is shown.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.onClickListener = l;
	}

	public void setOnImageUploadedListener(OnImageUploadedListener listener) {
		this.onImageUploadedListener = listener;
	}

	public void setOnPreviewClickListener(OnPreviewClickListener listener) {
		this.onPreviewClickListener = listener;
	}

	public void setValue(File fLocalPath, String sServerPath) {
		// Shows an already uploaded image without uploading; this still notifies the uploaded
		// listener.
		this.onImageUploadSuccess(fLocalPath, sServerPath);
	}

	public ImageUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageUploadView(Context context) {
		super(context);
		init();
	}

	public interface OnImageUploadedListener {
		public void onImageUploaded(ImageUploadView imageUploadView);
	}

	public interface OnPreviewClickListener {
		public void onPreviewClick(String localPath);
	}
}
