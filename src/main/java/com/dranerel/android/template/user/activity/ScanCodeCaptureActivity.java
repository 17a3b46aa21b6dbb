/*
 * Lets the user read a QR code either from the live camera preview or from a gallery image, and
 * hands the text back to the caller as the "result" extra with RESULT_OK before finishing. On the
 * camera path, onResume waits for the preview surface through the SurfaceHolder callbacks, tracked
 * in hasSurface. initCamera then opens the camera through CameraManager and creates a
 * CaptureActivityHandler, whose decoded results come back through handleDecode. On the gallery
 * path, the picked image goes to a crop activity, and the returned bitmap is saved to a file.
 * decodeImage reads that file on a worker thread and posts the outcome to resultHandler on the
 * main thread. onPause stops the decode handler and closes the camera, and onDestroy releases the
 * timer and the beep player.
 */
package com.dranerel.android.template.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dranerel.android.template.user.view.scancode.camera.CameraManager;
import com.dranerel.android.template.user.view.scancode.decoding.CaptureActivityHandler;
import com.dranerel.android.template.user.view.scancode.decoding.InactivityTimer;
import com.dranerel.android.template.user.view.scancode.decoding.BitmapLuminanceSource;
import com.dranerel.android.template.user.view.scancode.view.ViewfinderView;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scans a QR code with the camera, or decodes one from a picture picked from
 * the gallery, and returns the scanned text as the activity result.
 */

public class ScanCodeCaptureActivity extends ApActivity implements
		SurfaceHolder.Callback {
	/**
	 * Passed to setVolume for both channels, on MediaPlayer's 0.0 to 1.0 scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds for each successful scan.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Request codes that onActivityResult uses to tell the picker result from the crop result.
	 */
	private static final int REQUEST_PICK_IMAGE = 100;
	/**
	 * Message codes for resultHandler: obj carries the decoded text on success and a failure
	 * message otherwise.
	 */
	private static final int MSG_DECODE_SUCCEEDED = 300;
	private static final int MSG_DECODE_FAILED = 303;
	private static final int REQUEST_CROP_IMAGE = 200;

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Both are reset to null on every resume and passed to CaptureActivityHandler when it is
	 * created.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private TextView galleryTextView;
	private RelativeLayout backLayout;
	private ProgressDialog progressDialog;

	@SuppressWarnings("unused")
	private String lastScanResult;
	/**
	 * Written by decodeImage on the worker thread, then read by resultHandler on the main thread.
	 */
	private Bitmap scannedBitmap;
	/**
	 * Set in initCamera, then quit and cleared in onPause, so each resume gets a fresh handler.
	 */
	private CaptureActivityHandler captureHandler;

	/**
	 * Rewinds the beep after it plays, so the next start begins from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// 返回按钮
		backLayout = (RelativeLayout) findViewById(R.id.backBtn);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		// 添加事件
		galleryTextView = (TextView) findViewById(R.id.galleryTV);
		galleryTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The chooser's result comes back to onActivityResult under REQUEST_PICK_IMAGE.
				Intent innerIntent = new Intent(Intent.ACTION_PICK);
				innerIntent.setType("image/*");
				Intent wrapperIntent = Intent.createChooser(innerIntent,
						getString(R.string.scan_choose_pics));
				startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only shows a dialog when the probe open fails; the rest of onResume still runs.
		showCameraSettingDialog();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// When the surface survived the pause, open the camera now; otherwise surfaceCreated opens
		// it once the callback is registered.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Needed by camera previews on old API levels; newer levels ignore this call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes suppress the beep, but vibrate is still set to true
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Builds the player only once, because initBeepSound skips the work while beepPlayer is
		// non-null.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera closes beneath it.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles a result decoded from the camera preview.
	 *
	 * @param result  decoded result
	 * @param barcode captured barcode image, unused
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Resets the inactivity timer because a scan just happened.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty decode shows a toast and leaves the scanner open.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(ScanCodeCaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			Logger.d("camera scan code :" + resultString);
			Intent intent = new Intent();
			intent.putExtra("result", resultString);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * If opening the camera throws, the method returns without creating a handler, so getHandler
	 * returns null and no decoding starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (Exception e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against repeated callbacks opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null whenever the camera is closed or failed to open.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			// Makes the hardware volume keys control the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				// A raw resource lives inside the package file, so the descriptor must be read
				// with its start offset and length.
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, and playBeepAndVibrate then skips the sound.
				beepPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Follows the same result contract as handleDecode, but also shows the decoded text in a
	 * toast.
	 */
	private void handleAlbumResult(String result, Bitmap barcode) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(ScanCodeCaptureActivity.this, "scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ScanCodeCaptureActivity.this, result,
					Toast.LENGTH_SHORT).show();
			Logger.d("album scan code :" + result);
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and crops are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_IMAGE:
					galleryTextView.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.d("kovi", "data：" + data.getData().toString());
							if (!TextUtils.isEmpty(data.getData().toString())) {
								startCrop(data.getData());
							}
						}
					}, 50);
					break;
				case REQUEST_CROP_IMAGE: {
					if (data != null) {
						// With return-data set in startCrop, the crop activity returns the bitmap
						// in the "data" extra.
						final Bitmap cameraBitmap = (Bitmap) data.getParcelableExtra("data");
						// decodeImage works from a file path, so the bitmap is saved first and
						// then recycled.
						final Uri uri = CameraUtil.saveBitmap(cameraBitmap);
						cameraBitmap.recycle();
						progressDialog = new ProgressDialog(ScanCodeCaptureActivity.this);
						progressDialog.setMessage(getString(R.string.scan_is_scaning));
						// The non-cancelable dialog stays up until resultHandler dismisses it.
						progressDialog.setCancelable(false);
						progressDialog.show();
						// Decoding runs off the main thread; results go back through resultHandler
						// so the UI is only touched on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Result scanResult = decodeImage(uri.getPath());
								if (scanResult != null) {
									Message m = resultHandler.obtainMessage();
									m.what = MSG_DECODE_SUCCEEDED;
									m.obj = scanResult.getText();
									resultHandler.sendMessage(m);
								} else {
									Message m = resultHandler.obtainMessage();
									m.what = MSG_DECODE_FAILED;
									m.obj = getString(R.string.scan_failure);
									resultHandler.sendMessage(m);
								}
							}
						}).start();
					} else {
						ToastUtil2.show(this, getString(R.string.scan_crop_failure));
					}
				}
				break;
			}
		}
	}

	/**
	 * Decodes a QR code from an image file.
	 *
	 * @param localURI path of the image file
	 * @return scan result, or null if none was found
	 */
	public com.google.zxing.Result decodeImage(String localURI) {
		Result result = null;
		// An empty path skips decoding and returns null.
		if (!TextUtils.isEmpty(localURI)) {
			Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
			hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills in only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true; // 先获取原大小
			scannedBitmap = BitmapFactory.decodeFile(localURI, options);
			options.inJustDecodeBounds = false; // 获取新的大小
			// One sample per 200 px of height, truncated: a 1000 px tall image gives 5, which the
			// decoder rounds down to a power of two (4), giving 250 px. The 300 px crop output
			// gives 1.5, which truncates to 1. Heights under 200 give 0, which is raised to 1.
			int sampleSize = (int) (options.outHeight / (float) 200);
			if (sampleSize <= 0)
				sampleSize = 1;
			options.inSampleSize = sampleSize;
			scannedBitmap = BitmapFactory.decodeFile(localURI, options);

			BitmapLuminanceSource source = new BitmapLuminanceSource(
					scannedBitmap);
			// HybridBinarizer turns luminance into black and white; QRCodeReader recognises only
			// QR codes.
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
			QRCodeReader reader = new QRCodeReader();

			try {
				// decode throws when no code is found, and result stays null.
				result = reader.decode(binaryBitmap, hints);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	private void startCrop(Uri uri) {
		Logger.d("kovi", "进入了图片裁剪");
		// Asks for a square crop scaled to 300x300, returned inline through return-data rather
		// than written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 500);
		intent.putExtra("aspectY", 500);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/**
	 * Created as a field on the main thread, so its messages run on the main looper; the dialog is
	 * dismissed before either outcome is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			switch (msg.what) {
				case MSG_DECODE_SUCCEEDED:
					handleAlbumResult((String) msg.obj, scannedBitmap);
					break;
				case MSG_DECODE_FAILED:
					Toast.makeText(ScanCodeCaptureActivity.this, (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * 打开设置窗口
	 */
	private void showCameraSettingDialog() {
		if (!isCameraAvailable()) {
			ConfirmDialog dlg = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(context.getString(R.string.app_tip)).setTitleGravity(Gravity.CENTER).setMessage(context.getString(R.string.scan_open_setting)).setMessageGravity(Gravity.CENTER).setPositiveText(R.string.text_confirm).setNegativeText(R.string.text_cancel).setShowNegative(true).setCancelable(false).build();
			dlg.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
				@Override
				public void onDialogClick(int tag, int which, Dialog dialog) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Above API 10 this opens the general settings screen; older versions open
						// the wireless settings. The negative button closes the scanner.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						} else {
							context.startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						finish();
					}
				}
			});
			dlg.show();
		}
	}

	/**
	 * 检测设备摄像头是否可用
	 *
	 * @return false：用不了；true：能用
	 */
	private static boolean isCameraAvailable() {
		Camera mCamera = null;
		boolean result = true;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters;
			mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		}
		catch (Exception e) {
			result = false;
		}
		if(mCamera != null) {
			mCamera.release();
		}
		return result;
	}
}
