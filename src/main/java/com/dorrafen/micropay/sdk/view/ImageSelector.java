/*
 * Starts camera or gallery intents through the owning Fragment and turns the result into a local
 * image file, which it hands to a capture or selection callback. selectFromCapture creates a temp
 * JPEG and keeps its path in mCurrentPhotoPath, and onActivityResult reads that path later. So the
 * Fragment must forward its onActivityResult here, and the same instance must survive between the
 * two calls. Gallery results go through getFileByUri, which resolves file and content Uris to a
 * path with MediaStore queries. The file is then optionally compressed into a fresh temp file
 * before onSelected is called.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.util.ImageCompressUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片选择工具类
 */
public class ImageSelector {
    /**
     * These request codes tell the two kinds of result apart in onActivityResult, so they must not
     * collide with other requests the owning Fragment starts.
     */
    private final static int REQ_SELECT_FROM_GALLERY = 191;
    private final static int REQ_SELECT_FROM_CAPTURE = 192;
    /**
     * When true, images are shrunk with ImageCompressUtil (800 and 400 passed) before the
     * callbacks. When false, the gallery file is passed on unchanged.
     */
    private boolean compressFlag = true;
    private ImageCaptureView captureView;
    private ImageSelectorView selectorView;
    /**
     * Path of the temp file given to the camera, set by createImageFile and read by the capture
     * branch of onActivityResult. It is never cleared, and a gallery pick also overwrites it
     * because that branch calls createImageFile too.
     */
    private String mCurrentPhotoPath;
    private BaseActivity activity;
    private Fragment fragment;

    /**
     * Same as the full constructor with compressFlag set to true.
     */
    public ImageSelector(Fragment fragment, ImageCaptureView captureView, ImageSelectorView selectorView, BaseActivity activity) {
        this(fragment, captureView, selectorView, true, activity);
    }

    public ImageSelector(Fragment fragment, ImageCaptureView captureView, ImageSelectorView selectorView, boolean compressFlag, BaseActivity activity) {
        this.fragment = fragment;
        this.captureView = captureView;
        this.selectorView = selectorView;
        this.compressFlag = compressFlag;
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        File parentPath = getFileDirectory(activity);
        File imageFile = null;
        if (parentPath != null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            imageFile = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg", /* suffix */
                    parentPath /* directory */
            );
            mCurrentPhotoPath = imageFile.getAbsolutePath();
        }
        return imageFile;
    }

    /**
     * Returns null when external storage is not mounted. It prefers the public Pictures directory
     * and, if that is missing or not writable, falls back to a directory under the storage root
     * named from the package name; the result of mkdirs is not checked.
     */
    private File getFileDirectory(Context context) {
        File imagePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imagePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (imagePath == null || !imagePath.exists() || !imagePath.canWrite()) {
                imagePath = new File(Environment.getExternalStorageDirectory(), "data/data/" + context.getPackageName() + "images");
                if (!imagePath.exists()) {
                    imagePath.mkdirs();
                }
            }
        }
        return imagePath;
    }

    /**
     * Resolves a content Uri by querying the MediaStore DATA column and reading the first row. It
     * returns null for other schemes, an empty result or a null path, and the finally block closes
     * the cursor even if reading throws.
     */
    private File getFileFromCamera(Uri uri) {
        File file = null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.getContentResolver().query(uri, filePathColumns, null, null, null);
            String filePath = null;
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            if (filePath != null) {
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * For a file Uri, decodes the path and looks it up in external MediaStore images by an exact
     * DATA match; when rows match, the last row's DATA replaces the path. A file that MediaStore
     * has not indexed still yields the decoded path itself.
     */
    private File getFileFromPhoto(Uri uri) {
        File fileFromCamera = null;
        if ("file".equals(uri.getScheme())) {
            String picPathString = uri.getEncodedPath();
            if (picPathString != null) {
                picPathString = Uri.decode(picPathString);
                ContentResolver cr = activity.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{picPathString}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    picPathString = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + uri_temp);
                }
            }
            if (picPathString != null) {
                fileFromCamera = new File(picPathString);
            }
        }
        return fileFromCamera;
    }

    public ImageCaptureView getCaptureView() {
        return captureView;
    }

    /**
     * Dispatches by scheme: file Uris go to getFileFromPhoto and content Uris to
     * getFileFromCamera. Any other scheme returns null, and a null uri throws on getScheme, which
     * the gallery branch of onActivityResult catches.
     */
    public File getFileByUri(Uri uri) {
        File file = null;
        if ("file".equals(uri.getScheme())) {
            file = getFileFromPhoto(uri);
        } else if ("content".equals(uri.getScheme())) {
            file = getFileFromCamera(uri);
        }
        return file;
    }

    public ImageSelectorView getSelectorView() {
        return selectorView;
    }

    /**
     * Results with other request codes or a non-OK result code are ignored, so this must be fed
     * every result from the owning Fragment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_SELECT_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    File file = getFileByUri(uri);
                    if (file != null) {
                        // The temp output file is created before the compressFlag check, so it is
                        // made even when compression is off and outFile is then replaced by the
                        // source file.
                        File outFile = createImageFile();
                        if (compressFlag) {
                            ImageCompressUtil.compress(file, outFile, 800, 400);
                        } else {
                            outFile = file;
                        }
                        if (selectorView != null)
                            selectorView.onSelected(outFile);
                    }
                } catch (Exception e) {
                    // Any failure while resolving, creating or compressing is only printed, and no
                    // callback is made.
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQ_SELECT_FROM_CAPTURE && resultCode == Activity.RESULT_OK && mCurrentPhotoPath != null) {
            if (compressFlag) {
                // Compresses the captured file in place, so the callback below receives the same
                // path.
                ImageCompressUtil.compress(new File(mCurrentPhotoPath), 800, 400);
            }
            if (captureView != null)
                captureView.onCaptured(new File(mCurrentPhotoPath));
        }
    }

    /**
     * Does nothing when no app can handle the capture intent. Otherwise it creates the target file
     * and starts the camera from the Fragment.
     */
    public void selectFromCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera writes to this file; the result Intent is not read for captures, only
                // mCurrentPhotoPath. From Android 7 a file:// Uri handed to the camera throws
                // FileUriExposedException, so it gets a content Uri of the FileProvider (manifest,
                // res/xml/image_upload_paths.xml), as in ImageUploadManager.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile));
                takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
                takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Started from the Fragment, so the result arrives in the Fragment's
                // onActivityResult, which must forward it here.
                fragment.startActivityForResult(takePictureIntent, REQ_SELECT_FROM_CAPTURE);
            } else {
                // A null file means createImageFile found no storage directory or threw, hence the
                // prompt to insert an SD card.
                Toast.makeText(activity, "请先插入SD卡!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a picker over external MediaStore images; the chosen item's Uri comes back in the
     * result Intent's data.
     */
    public void selectFromGallery() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(it, REQ_SELECT_FROM_GALLERY);
    }

    /**
     * Can be replaced after construction; a null callback is skipped because onActivityResult
     * checks for null.
     */
    public void setCaptureView(ImageCaptureView captureView) {
        this.captureView = captureView;
    }

    public void setSelectorView(ImageSelectorView selectorView) {
        this.selectorView = selectorView;
    }
}
