package com.dranerel.android;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host side: on a device, Toast's change CHANGE_TEXT_TOASTS_IN_THE_SYSTEM (147798919) is on only for
 * apps targeting above Q; below it makeText gives a text toast its view (ToastPresenter's
 * transient_notification). Robolectric's ShadowToast.makeText gives none, whatever the target. Here a
 * text toast gets its view as on a device at the app's targetSdk; ShadowToast still records it.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
