/*
 * Routes navigation events to one registered listener and opens activity pages in a distribution
 * web screen. A lazily created shared instance holds the listener, and each notify method forwards
 * to it, doing nothing when none is set. The static helpers build an explicit intent to
 * DistWebActivity from an activity bean, and showCopyDialog copies text to the clipboard once the
 * user confirms.
 */
package com.dranerel.distribution.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.distribution.bean.HomeMainBodyInfoBean;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;

public class DistNavigator {
    /**
     * Created on first getInstance call; being public, it can also be read or replaced directly.
     */
    public static DistNavigator instance;
    /**
     * Only one listener is held; setListener replaces any earlier one, and null turns every notify
     * call into a no-op.
     */
    private NavigationListener listener;

    /**
     * Synchronized so two threads racing on the first call get the same instance.
     */
    public static synchronized DistNavigator getInstance() {
        if (instance == null) {
            instance = new DistNavigator();
        }
        return instance;
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public void notifyOpen() {
        if (listener != null) {
            listener.onOpen();
        }
    }

    public void notifyOpenForResult(ApActivity context, int requestCode) {
        if (listener != null) {
            listener.onOpenForResult(context, requestCode);
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Returns the listener's answer, or false when none is set, so callers can't tell "no
     * listener" from "listener declined".
     */
    public boolean notifyOpenUrl(ApActivity context, String url) {
        if (listener != null) {
            return listener.onOpenUrl(context, url);
        }
        return false;
    }

    /**
     * 加载指定活动url
     *
     * @param context
     * @param bean
     * @param isShowShare
     */
    public static void startDistWebActivity(Context context, DistBeanHomeQueryAct.HomeQueryActInfo bean, boolean isShowShare, boolean isDist) {
        Logger.d("------>>>>handleActivity:");
        // A null bean logs and returns without opening anything.
        if (bean == null) {
            Logger.d("------>>>>handleActivity:null");
            return;
        }
        // Any exception from building the intent or startActivity is printed and swallowed, so the
        // caller gets no failure signal.
        try {
            Intent intent = new Intent();
            String actlink = bean.actLink;
            // A null actLink is still put, as a null "url" extra.
            intent.putExtra("url", actlink);
            intent.putExtra("EXTRA_TITLE", bean.activityName);
            intent.putExtra("EXTRA_ACTION", isShowShare);
            intent.putExtra("EXTRA_DIST", isDist);
            intent.setClass(context, DistWebActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载指定活动url
     *
     * @param context
     * @param bean
     * @param isShowShare
     */
    public static void startDistWebActivity(Context context, HomeMainBodyInfoBean bean, boolean isShowShare, boolean isDist, String ptag) {
        Logger.d("------>>>>handleActivity:");
        if (bean == null) {
            Logger.d("------>>>>handleActivity:null");
            return;
        }
        try {
            Intent intent = new Intent();
            String actlink = bean.actLink;
            intent.putExtra("url", actlink);
            intent.putExtra("EXTRA_TITLE", bean.activityName);
            intent.putExtra("EXTRA_ACTION", isShowShare);
            intent.putExtra("EXTRA_DIST", isDist);
            intent.putExtra("EXTRA_PTAG", ptag);
            intent.setClass(context, DistWebActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses no instance state; the text is copied only on the confirm button, and nothing happens
     * on cancel.
     */
    public void showCopyDialog(final Activity activity, final String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(AppResources.AppStrings.dist_tip);
        dialog.setMessage(AppResources.AppStrings.dist_is_copy_to_clipboard);
        dialog.setPositiveButton(AppResources.AppStrings.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Strict comparison: API 11 (HONEYCOMB) itself takes the else branch, so only API
                // 12 and up use the android.content clipboard class.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager c = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(text);
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(text);
                }
            }
        });
        dialog.setNegativeButton(AppResources.AppStrings.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callbacks the host app supplies; onOpenUrl's boolean is passed back through notifyOpenUrl.
     */
    public interface NavigationListener {
        void onOpen();

        void onOpenForResult(ApActivity context, int requestCode);

        void onClose();

        void onCancel();

        boolean onOpenUrl(ApActivity context, String url);
    }
}
