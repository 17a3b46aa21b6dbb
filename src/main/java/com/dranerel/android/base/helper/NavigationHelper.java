/*
 * Static helpers that show confirm dialogs and start screens from any Activity or Context. The
 * login dialogs launch LoginActivity with an ENTER_FLAG extra that says where the user came from,
 * and with a request code chosen by the caller. Another dialog copies text to the system
 * clipboard. Two link helpers pack a link, title and flags into an intent for TWebActivity and
 * catch any exception from starting it.
 */
package com.dranerel.android.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;

public class NavigationHelper {
    /**
     * 显示登陆提示框
     */
    public static void showLoginDialog(final Activity activity) {

        // A request code of -1 makes startActivityForResult act like startActivity, so no result
        // comes back.
        showLoginDialogWithFlag(activity, "ENTER_FROM_NORMAL", -1);
    }
    public static void showLoginDialogFromFinish(final Activity activity,boolean mandatoryFinish) {
        showLoginDialogWithFlag(activity, "ENTER_FROM_FINISH", -1);
    }

    /**
     * Only the positive button starts login, carrying the given flag and request code.
     */
    public static void showLoginDialogWithFlag(final Activity activity, final String entryFlag, final int requestCode) {
        final ConfirmDialog loginDialog = new ConfirmDialog.DialogBuilder()
                .context(activity)
                .gravity(Gravity.CENTER)
                .message(R.string.login_or_not)
                .negativeButton(R.string.text_cancel)
                .positiveButton(R.string.text_confirm)
                .build();
        loginDialog.setClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int btnTag, int btnType, Dialog dialog) {
                if (btnType == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("ENTER_FLAG", entryFlag);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
        loginDialog.show();
    }

    /**
     * 登陆
     * @param isForResult true为startActivityForResult，false为startActivity
     */
    public static void showLoginPrompt(final Activity activity, final boolean isForResult) {
        // Uses 0 as the request code when a result is requested.
        showLoginPromptForResult(activity, isForResult, 0);

    }

    /**
     * The value passed as resultCode is used as the request code. Both buttons close the dialog,
     * and the positive one starts login flagged ENTER_FROM_COUNT.
     */
    public static void showLoginPromptForResult(final Activity activity, final boolean isForResult, final int resultCode) {
        final ConfirmDialog loginDialog = new ConfirmDialog.DialogBuilder()
                .context(activity).gravity(Gravity.CENTER)
                .message(R.string.login_or_not).
                        negativeButton(R.string.text_cancel).positiveButton(R.string.text_confirm)
                .build();
        loginDialog.setClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int btnTag, int btnType, Dialog dialog) {
                // 点击完成登录
                if (btnType == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = new Intent();
                    intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
                    intent.setClass(activity, LoginActivity.class);
                    if (isForResult)
                        activity.startActivityForResult(intent, resultCode);
                    else
                        activity.startActivity(intent);
                    loginDialog.dismiss();
                } else if (btnType == DialogInterface.BUTTON_NEGATIVE) {
                    loginDialog.dismiss();
                }
            }
        });
        loginDialog.show();
    }

    public static void copyToClipboardDialog(final Activity activity, final String copyStr) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.is_copy_to_clipboard);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The test is strictly greater, so HONEYCOMB itself uses the older android.text
                // clipboard and later versions use android.content.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(copyStr);
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(copyStr);
                }
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    public static void openActivityLink(Context context, HomeMainBodyInfoBean info, String ptag) {
        openActivityLinkWithOptions(context, info, false, false, ptag);
    }

    /**
     * A null info returns after logging. Otherwise the link, activity name, both flags and
     * sourceTag go into the TWebActivity intent as extras.
     */
    public static void openActivityLinkWithOptions(Context context, HomeMainBodyInfoBean info, boolean withAction, boolean isDist, String sourceTag) {
        Logger.d("------>>>>handleActivity:");
        if (info == null) {
            Logger.d("------>>>>handleActivity:null");
            return;
        }
        try {
            Intent intent = new Intent();
            String link = info.actLink;
            LinkUtils.parseProductId(link);
            Logger.d("------>>>>actlink:" + link);
            intent.putExtra("url", link);
            intent.putExtra("EXTRA_TITLE", info.activityName);
            intent.putExtra("EXTRA_ACTION", withAction);
            intent.putExtra("EXTRA_DIST", isDist);
            // The source tag travels as EXTRA_PTAG, the same key the product detail screen
            // receives.
            intent.putExtra("EXTRA_PTAG", sourceTag);

            intent.setClass(context, TWebActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch as openActivityLinkWithOptions but for a home-query bean, and no EXTRA_PTAG is
     * set.
     */
    public static void openHomeQueryActivity(Context context, DistBeanHomeQueryAct.HomeQueryActInfo bean, boolean withAction, boolean isDist) {
        Logger.d("------>>>>handleActivity:");
        if (bean == null) {
            Logger.d("------>>>>handleActivity:null");
            return;
        }
        try {
            Intent intent = new Intent();
            String link = bean.actLink;
            intent.putExtra("url", link);
            intent.putExtra("EXTRA_TITLE", bean.activityName);
            intent.putExtra("EXTRA_ACTION", withAction);
            intent.putExtra("EXTRA_DIST", isDist);

            intent.setClass(context, TWebActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
