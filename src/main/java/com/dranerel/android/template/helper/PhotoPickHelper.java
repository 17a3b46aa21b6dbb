/*
 * Shows a two-button photo dialog and starts either the system camera or the in-app photo picker
 * for a result. The helper keeps no state between calls, so the calling activity must handle both
 * request codes itself in its result callback.
 */
package com.dranerel.android.template.helper;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.framework.widget.dialog.SelectPhotoDialog;
import com.dranerel.framework.widget.photopicker.PhotoPickerActivity;
import com.dranerel.framework.widget.photopicker.utils.PhotoPickerIntent;
import com.dranerel.framework.widget.view.ToastUtil2;

/**
 * Lets a page's user take one photo or pick up to maxCount from the gallery. The photo comes back
 * to the activity under requestCamera (bitmap in the "data" extra), the picked paths under
 * requestPick (the "SELECTED_PHOTOS" list).
 */
public final class PhotoPickHelper {

    private PhotoPickHelper() {
    }

    /**
     * The two request codes must differ so the activity can tell a camera result from a picker
     * result; maxCount only limits the picker, since the camera always returns one photo.
     */
    public static void showPhotoChooser(final FragmentActivity activity, final int maxCount,
                                        final int requestCamera, final int requestPick) {
        final SelectPhotoDialog dialog = new SelectPhotoDialog();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_take_photo) {
                    // Starting the capture intent throws when no app can handle it, so the failure
                    // becomes an error toast instead of a crash.
                    try {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCamera);
                    } catch (Exception e) {
                        ToastUtil2.showError(activity, activity.getString(R.string.run_camera_error));
                    }
                } else if (v.getId() == R.id.btn_pick_photo) {
                    Intent intent = new Intent(activity, PhotoPickerActivity.class);
                    // The picker gets the count limit and hides its own camera tile, because
                    // taking a photo is already the dialog's other button.
                    PhotoPickerIntent.setPhotoCount(intent, maxCount);
                    PhotoPickerIntent.setShowCamera(intent, false);
                    activity.startActivityForResult(intent, requestPick);
                }
                // The dialog closes after any button press, whether or not an activity was
                // started.
                dialog.dismiss();
            }
        });
        // The dialog is shown through the activity's support fragment manager under the fixed tag
        // "dialog".
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}
