/*
 * onCreate reads the options, wires the back button, the done button and the grid, then fills
 * photos from MediaStore. photos and selected are read by the click handler, by toggle and by
 * PhotoAdapter. When the camera cell is shown, every grid position is one higher than its index in
 * photos. Both the done button and a successful camera shot leave through returnPhotos, which sets
 * the result and finishes.
 */
package com.dranerel.framework.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranerel.framework.R;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos on the device, newest first. Tapping a photo checks or unchecks it, up to
 * MAX_COUNT photos (default 9); "done" returns the checked file paths under SELECTED_PHOTOS with
 * RESULT_OK. With SHOW_CAMERA the first cell takes a new photo and returns it at once.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int REQUEST_CAMERA = 1;

    private final List<String> photos = new ArrayList<String>();
    /**
     * An ArrayList because putStringArrayListExtra takes one; paths keep the order in which they
     * were checked.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private boolean showCamera;
    private File cameraFile;
    private TextView doneButton;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_photo_picker);
        // Without the extra the limit is 9; without SHOW_CAMERA the camera cell is shown.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton = (TextView) findViewById(R.id.doneBtn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPhotos(selected);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.photoGV);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    // With the camera cell, grid position 3 maps to photos index 2.
                    toggle(photos.get(showCamera ? position - 1 : position));
                }
            }
        });
        loadPhotos();
        updateDoneButton();
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The adapter must already exist here, which is why onCreate creates it before calling
        // loadPhotos.
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtil2.show(this, getString(R.string.widget_photo_picker_over_max, maxCount));
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setEnabled(!selected.isEmpty());
        // The label is formatted with the number checked and the limit; the button stays disabled
        // while nothing is checked.
        doneButton.setText(getString(R.string.widget_photo_picker_done, selected.size(), maxCount));
    }

    private void openCamera() {
        try {
            // The current time in milliseconds makes each shot's file name different, in the app's
            // own external files folder.
            cameraFile = new File(getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.shareableUri(this, cameraFile));
            // Lets the camera app write to the file's URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtil2.show(this, getString(R.string.widget_photo_picker_no_camera));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves the picker open with its selection unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
            ArrayList<String> taken = new ArrayList<String>();
            taken.add(cameraFile.getAbsolutePath());
            // The new photo is returned by itself; photos checked in the grid are not included.
            returnPhotos(taken);
        }
    }

    private void returnPhotos(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell at position 0 when the camera cell is shown.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads items through the adapter; the click handler and getView map positions
            // to photos themselves.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_photo_picker_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.photoIV);
            View checkView = convertView.findViewById(R.id.checkTV);
            TextView cameraText = (TextView) convertView.findViewById(R.id.cameraTV);
            if (showCamera && position == 0) {
                // A recycled cell may still have a photo load pending; clearing it keeps a photo
                // from showing up in the camera cell.
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
                checkView.setVisibility(View.GONE);
                cameraText.setVisibility(View.VISIBLE);
            } else {
                String path = photos.get(showCamera ? position - 1 : position);
                Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(imageView);
                cameraText.setVisibility(View.GONE);
                // Recomputed on every bind, because a recycled cell may carry the check mark of
                // the photo it showed before.
                checkView.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
