package com.dranerel.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Request codes 1 to 3 must stay distinct because onActivityResult picks its branch by code alone.
 */
public class CameraUtil {
    private final static int REQUEST_CAMERA = 1;
    private final static int REQUEST_PICK = 2;
    private final static int REQUEST_CROP = 3;
    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    private static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/dranerel/essay/picture";
    private Bitmap bitmap;
    private File tempFile;
    private Activity activity;
    private Uri cropUri;
    private PhotoCallback callback;

    public CameraUtil(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isSdCardMounted()) {
            // Without a mounted card, no EXTRA_OUTPUT is given, and the REQUEST_CAMERA branch then
            // shows a toast instead of reading the file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(activity, new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The file's Uri for another app (camera, crop). From Android 7 a file:// Uri leaving the app
     * throws, so it is a content Uri of the app's FileProvider (manifest,
     * res/xml/image_upload_paths.xml); older versions keep the file Uri, which the grant flags do
     * not reach below Android 5.
     */
    public static Uri shareableUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private Bitmap decodeUri(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Each branch follows the same order: decode, save a reduced JPEG copy, recycle, notify, then
     * delete tempFile. Any exception, including a null bitmap reaching the size log, is caught
     * below, and the callback is then not called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PhotoCallback callback) {
        setCallback(callback);
        try {
            if (requestCode == REQUEST_PICK) {
                //打开图库
                if (data != null) {
                    Uri uri = data.getData();
                    Logger.log("CameraUtil uri:" + uri);
                    bitmap = decodeUri(uri);
                    Logger.log("CameraUtil bitmap====height:" + bitmap.getHeight() + ";width:" + bitmap.getWidth());
                    Uri tempUri = saveBitmap(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (this.callback != null)
                        this.callback.onPhotoSaved(tempUri);

                    boolean deleted = false;
                    // tempFile is only assigned in the camera branch, so here it is the file from
                    // an earlier camera result, if any.
                    if (tempFile != null) {
                        deleted = tempFile.delete();
                    }
                    Logger.d("camera delete = " + deleted);
                }

            } else if (requestCode == REQUEST_CAMERA) {

                if (isSdCardMounted()) {
                    // Must be the same path takePhoto passed as EXTRA_OUTPUT, or the decode finds
                    // no image.
                    tempFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
                    bitmap = decodeUri(Uri.fromFile(tempFile));
                    Logger.log("CameraUtil tempFile getAbsolutePath====" + tempFile.getAbsolutePath());
                    Logger.log("CameraUtil Uri====" + Uri.fromFile(tempFile));
                    Logger.log("CameraUtil bitmap====height:" + bitmap.getHeight() + ";width:" + bitmap.getWidth());
                    Uri tempUri = saveBitmap(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (this.callback != null)
                        this.callback.onPhotoSaved(tempUri);

                    boolean deleted = false;
                    if (tempFile != null) {
                        deleted = tempFile.delete();
                    }
                    Logger.d("camera delete = " + deleted);
                } else {
                    ToastUtil2.show(activity, AppResources.String.memory_card_unfound);
                }
            } else if (requestCode == REQUEST_CROP) {
                if (data != null) {
                    bitmap = decodeUri(cropUri);
                    Uri tempUri = saveBitmap(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (this.callback != null)
                        this.callback.onPhotoSaved(tempUri);

                    boolean deleted = false;
                    if (tempFile != null) {
                        deleted = tempFile.delete();
                    }
                    Logger.d("camera delete = " + deleted);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressWarnings("unused")
    private void cropImage(Uri uri) {
        // 750:480 and 400x256 share the ratio 1.5625, so the output keeps the requested aspect.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 750);//宽高比
        intent.putExtra("aspectY", 480);
        intent.putExtra("outputX", 400);//输出图片尺寸
        intent.putExtra("outputY", 256);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);//无人脸时也可以裁剪

        // The REQUEST_CROP branch reads the result back from this same cropUri.
        cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // Replaces the earlier outputFormat extra with the same "JPEG" name.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Base64.decode throws on malformed input; BitmapFactory returns null when the bytes are not
     * an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns null for a null bitmap or an IOException. Uses quality 100, so the string can be
     * large.
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = null;
        String encodeResult = null;
        try {
            if (bitmap != null) {
                bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将bitmap放入字节数组流中
                bos.flush();
                bos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // full data here.
                encodeResult = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {		//同样记得关闭bos流
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encodeResult;
    }

    /**
     * Reads the whole file into one buffer sized to its length, and throws if the file cannot be
     * opened.
     */
    public static String fileToBase64(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Writes a JPEG at quality 20 under IMAGE_DIR, named "tempImg" plus the current millis with no
     * extension. It recycles the passed bitmap, so callers must not draw it afterwards. A Uri is
     * returned even if the write failed.
     */
    public static Uri saveBitmap(Bitmap bitmap) {
        File file = null;
        try {
            File path = new File(IMAGE_DIR);
            if (!path.exists()) {
                path.mkdirs();
            }
            file = new File(IMAGE_DIR, "tempImg" + System.currentTimeMillis());
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bos);
                bos.flush();
                bos.close();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.d("------------------------------------------------- file.length() = " + file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    /**
     * Recycles the input and returns a new bitmap decoded from its quality-30 JPEG bytes.
     */
    private Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        image.recycle();
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(is, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. The result is
     * "width,height", e.g. "1080,1920", or "-1,-1" when the file cannot be decoded.
     */
    public String getImageSize(String picPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        String imgSize = options.outWidth + "," + options.outHeight;
        Logger.d("Test", "Bitmap imgSize == " + imgSize);
        return imgSize;
    }

    /**
     * 设置回掉接口
     *
     * @param callback
     */
    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取图片的真实路径
     *
     * @param context
     * @param uri
     * @return
     */
    @SuppressLint("NewApi")
    public static String getRealPath(final Context context, final Uri uri) {
        // Picks a lookup by API level: a plain query below Honeycomb, CursorLoader below KitKat,
        // document handling from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return getPathFromQuery(context, uri);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getPathFromCursorLoader(context, uri);
        } else {
            return getPathFromDocument(context, uri);
        }
    }

    @SuppressLint("NewApi")
    private static String getPathFromDocument(final Context context, final Uri uri) {
        String result = null;
        String path = null;
        String docId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                docId = DocumentsContract.getDocumentId(uri);
            } else {
                // Non-document Uris: the photos authority returns its last path segment, other
                // content Uris go through the DATA column, and file Uris return their own path.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    return "com.google.android.apps.photos.content".equals(uri.getAuthority())
                            ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
                }
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
        }

        String id = null;
        if (!TextUtils.isEmpty(docId)) {
            // A document id like "image:42" yields "42", which is then matched against _id in
            // external images.
            id = docId.substring(docId.indexOf(':') + 1);
        }
        final String[] projection = {MediaStore.Images.Media.DATA};
        final String selection = "_id=?";
        final String[] selectionArgs = new String[]{id};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
            result = path;
        }
        return result;
    }

    @SuppressLint("NewApi")
    private static String getPathFromCursorLoader(final Context context, final Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader;
        final String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loader = new CursorLoader(context, uri, projection, null, null, null);
            // loadInBackground runs the query synchronously on the calling thread.
            Cursor cursor = loader.loadInBackground();
            if (cursor != null) {
                path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(projection[0])) : null;
                cursor.close();
                return path;
            }
        }
        return null;
    }

    private static String getPathFromQuery(final Context context, final Uri uri) {
        String path = null;
        if (uri != null) {
            final String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                cursor.close();
            }
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * The callback runs on the worker thread, not the UI thread.
     */
    public static void encodeAsync(final String srcPath, final ImageCallback call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap image = new ImageLoader2().loadBitmap(srcPath);
                call.onImageEncoded(image, encodeBase64(image));
            }
        }).start();
    }

    public static void encodeAllAsync(final MultiImageCallback call, final String... srcPaths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results keep the order of srcPaths, one Base64 string per path.
                String[] base64s = new String[srcPaths.length];
                int i = 0;
                for (String s : srcPaths) {
                    Bitmap bitmap = new ImageLoader2().loadBitmap(s);
                    base64s[i] = encodeBase64(bitmap);
                    ++i;
                    bitmap.recycle();
                }
                call.onImagesEncoded(base64s);
            }
        }).start();
    }

    public interface PhotoCallback {
        void onPhotoSaved(Uri uri);
    }

    public interface ImageCallback {
        void onImageEncoded(Bitmap bitmap, String base64);
    }

    public interface MultiImageCallback {
        void onImagesEncoded(String... base64s);
    }
}
