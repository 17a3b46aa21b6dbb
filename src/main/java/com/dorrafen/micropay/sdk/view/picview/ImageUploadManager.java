/*
 * Lets an ImageUploadView get a picture from the camera or the gallery and hands the file to an
 * ImageUploadTask. getImageWays launches the chosen activity with a request code of 1000 plus a
 * slot index. It records the view for that slot and, for the camera, the file the photo is written
 * to. onActivityResult turns the code back into the slot, resolves the file and calls uploadImage,
 * whose callbacks update the view. onCreate must run before both methods, since they use the maps
 * it creates, and the context must be an Activity.
 */
package com.dorrafen.micropay.sdk.view.picview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传工具
 */
public class ImageUploadManager {

	/**
	 * Order matters: the dialog's which value 0 means camera and 1 means gallery.
	 */
	private static final String[] IMAGE_WAYS = new String[] { "拍照", "从相册选择" };
	/** 压缩标志 */
	private static final boolean compressFlag = true;
	/** 压缩宽度 */
	private static final int compressWidth = 480;
	/** 压缩高度 */
	private static final int compressHeight = 800;
	/** 图片拍摄 */
	private static final int CAPTURE_STARTER = 501;
	/** 图片相册选取 */
	private static final int GALLERY_STARTER = 1;
	/** 最大请求index */
	private static final int STARTER_MAX = 499;
	/** 请求结果start */
	private static final int REQ_SELECT_STARTER = 1000;

	private Context context;
	private ImageUploadTask uploadTask;

	public ImageUploadManager(Context context) {
		this.context = context;
	}

	/**
	 * Next free slot per source, only ever increased: gallery slots run from 1 to 499 and camera
	 * slots from 501 to 999, so the two ranges never overlap.
	 */
	int captureIndexStarter = CAPTURE_STARTER;
	int galleryIndexStarter = GALLERY_STARTER;
	/**
	 * Keyed by slot index; null until onCreate and again after onDestroy.
	 */
	Map<Integer, String> imagePathMap = null;
	Map<Integer, ImageUploadView> imageViewMap = null;

	/**
	 * 生成文件
	 */
	@SuppressLint("SimpleDateFormat")
	final File createImageFile() throws IOException {
		// createTempFile adds random digits to this prefix, so two shots in the same second still
		// get separate files.
		String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
		// When external storage is not mounted this is null, and createTempFile then uses the
		// system temporary directory.
		File storageDir = getFileDirectory(getContext());
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		return image;
	}

	/**
	 * 获取存储目录
	 */
	private File getFileDirectory(Context context) {
		// Prefers the public Pictures directory. If that is missing or not writable, it falls back
		// to Android/data/<package>/imageUpload on external storage and creates that folder.
		File dir = null;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (dir == null || !dir.exists() || !dir.canWrite()) {
				//如果没有可用的路径，使用默认路径
				dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/imageUpload/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
		}
		return dir;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 获取图片
	 */
	public void getImageWays(final ImageUploadView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("选择图片来源");
		builder.setItems(IMAGE_WAYS, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (0 == which) {// 拍照
					// 超过最大请求index
					if (captureIndexStarter - CAPTURE_STARTER >= STARTER_MAX) {
						// Reached once 499 camera slots are used, so the 500th request throws out
						// of the click handler rather than reuse a slot.
						throw new UnsupportedOperationException("超过图片最大张数:" + STARTER_MAX);
					}

					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With no camera app nothing is launched and the slot stays free.
					if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
						File photoFile = null;
						try {
							// 创建存储照片的文件
							photoFile = createImageFile();
							// The camera writes to this path, so onActivityResult reads the photo
							// from this map, not from the returned Intent.
							imagePathMap.put(captureIndexStarter, photoFile.getAbsolutePath());
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						if (photoFile != null) {
							imageViewMap.put(captureIndexStarter, view);
							// From Android 7 a file:// Uri handed to the camera throws
							// FileUriExposedException, so it gets a content Uri of the FileProvider
							// (manifest, res/xml/image_upload_paths.xml) with write permission. Older
							// versions keep the file Uri: below Android 5 the grant misses EXTRA_OUTPUT.
							takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
									? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile));
							takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
							takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 取值0~1，
																							// 0为最低清晰度，1为最高清晰度
							((Activity) getContext()).startActivityForResult(takePictureIntent, REQ_SELECT_STARTER + captureIndexStarter);
							// Advanced only after a launch, so a failed file creation leaves the
							// slot free for the next try.
							captureIndexStarter++;
						}
					}
				} else if (1 == which) {// 从相册获取
					// 超过最大请求index
					if (galleryIndexStarter - GALLERY_STARTER >= STARTER_MAX) {
						throw new UnsupportedOperationException("超过图片最大张数:" + STARTER_MAX);
					}
					// Registered before the picker starts so that the result can find its view.
					imageViewMap.put(galleryIndexStarter, view);
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					((Activity) getContext()).startActivityForResult(intent, REQ_SELECT_STARTER + galleryIndexStarter);
					galleryIndexStarter++;
				}
			}
		});
		builder.show();
	}

	public ImageUploadTask getUploadTask() {
		return uploadTask;
	}

	/**
	 * 处理拍照或相册选取的返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and codes up to 1000 are ignored. Entries are not removed here, so
		// they stay until onDestroy.
		if (REQ_SELECT_STARTER < requestCode && Activity.RESULT_OK == resultCode) {
			File destFile = null;
			// For example, camera slot 503 was sent as 1503, and 1503 % 1000 gives 503 back;
			// anything below 501 is a gallery slot.
			int currentIndex = requestCode % REQ_SELECT_STARTER;
			ImageUploadView imgUploadView = imageViewMap.get(currentIndex);
			if (null != imgUploadView) {
				if (currentIndex < CAPTURE_STARTER) {// 相册
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							// A file Uri carries its own path. It is decoded and looked up in
							// MediaStore by the DATA column, and the last matching row's DATA
							// replaces it; with no match the decoded path is kept.
							if ("file".equals(uri.getScheme())) {
								String imgPath = uri.getEncodedPath();
								if (imgPath != null) {
									imgPath = Uri.decode(imgPath);
									ContentResolver cr = getContext().getContentResolver();
									StringBuffer buff = new StringBuffer();
									buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
									Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA }, buff.toString(), new String[] { imgPath },
											null);
									int index = 0;
									int dataIdx = 0;
									cur.moveToFirst();
									while (!cur.isAfterLast()) {
										// The inner assignment briefly holds the column index;
										// index ends up as the media row id.
										index = cur.getInt(index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
										dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

										imgPath = cur.getString(dataIdx);
										cur.moveToNext();
									}
									cur.close();
									// The content Uri built from the row id is only printed; the
									// upload uses the file path.
									if (index != 0) {
										Uri u = Uri.parse("content://media/external/images/media/" + index);
										System.out.println("temp uri is :" + u);
									}
								}
								if (imgPath != null) {
									destFile = new File(imgPath);
								}
							} else if ("content".equals(uri.getScheme())) {
								// For a content Uri the path comes from the DATA column of the
								// first row. With no row, destFile stays null and nothing is
								// uploaded.
								String[] filePathColumn = { MediaStore.Images.Media.DATA };
								Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
								String imgPath = null;
								if (cursor.moveToFirst()) {
									int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
									imgPath = cursor.getString(columnIndex);
								}
								cursor.close();
								if (imgPath != null) {
									destFile = new File(imgPath);
								}
							}
							if (destFile != null) {
								uploadImage(imgUploadView, destFile);
							}
						}
					}
				} else {// 拍照
					// Camera slot: the photo is already in the file created at launch.
					String imgFilepath = imagePathMap.get(currentIndex);
					if (!TextUtils.isEmpty(imgFilepath)) {
						destFile = new File(imgFilepath);
						uploadImage(imgUploadView, destFile);
					}
				}
			}
		}
	}

	public void onCreate() {
		imagePathMap = new HashMap<>();
		imageViewMap = new HashMap<>();
	}

	public void onDestroy() {
		imagePathMap.clear();
		imagePathMap = null;
		imageViewMap.clear();
		imageViewMap = null;
	}

	public void setUploadTask(ImageUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	public void uploadImage(ImageUploadView view, File destFile) {
		// A null view, or a file that is missing, not a plain file or unreadable, is skipped
		// silently. A valid file with no task set throws.
		if (null != view && null != destFile && destFile.exists() && destFile.isFile() && destFile.canRead()) {
			if (uploadTask == null) {
				throw new IllegalStateException("uploadTask must not be null.");
			}
			// The callbacks change views, so the task has to call them on the main thread.
			// onUploadError leaves the view as it is; the spinner shown at start is hidden only
			// through onUploadFinish.
			uploadTask.upload(destFile, new ImageUploadTask.Callback() {

				@Override
				public void onUploadError(Exception e) {
				}

				@Override
				public void onUploadFinish() {
					view.onImageUploadStop();
				}

				@Override
				public void onUploadStart() {
					view.onImageUploadStart();
				}

				@Override
				public void onUploadSuccess(String serverPath) {
					view.onImageUploadSuccess(destFile, serverPath);
				}
			});
		}
	}
}
