/*
 * Builds a prompt window from fields filled by DialogBuilder or the short constructor, then turns
 * them into views in onCreate, which runs on the first show. The fields decide which title,
 * message or custom layout and which buttons appear. Both buttons send taps to onClick, which
 * calls the click listeners and then closes the dialog unless the caller closes it. Show and
 * dismiss listeners are stored in fields and called from listeners the dialog installs on itself,
 * after its own OnDialogShowListener.
 */
package com.dranerel.framework.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranerel.framework.R;

/**
 * Prompt dialog with an optional title, a message (or a layout of the caller's) and up to two
 * buttons. The positive button reports DialogInterface.BUTTON_POSITIVE and the negative one
 * BUTTON_NEGATIVE, together with the id of the tapped button; the dialog closes after each tap,
 * except a positive tap with a listener set through setDialogClickListener, whose caller closes it.
 * Built with DialogBuilder, or with the short constructor for a message and two buttons.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private CharSequence title;
    /**
     * The title shows only when this is true and the title text is not empty.
     */
    private boolean showTitle = true;
    private int titleGravity = Gravity.CENTER;
    private CharSequence message;
    private int messageGravity = Gravity.CENTER;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * 0 keeps the layout's own button colour.
     */
    private int positiveColor;
    private int negativeColor;
    /**
     * Shows the negative button even with no text, using the default cancel text.
     */
    private boolean showNegative;
    /**
     * When true there is no negative button, whatever showNegative or negativeText say.
     */
    private boolean singleButton;
    /**
     * 0 means the message is shown; any other value is a layout id put in its place.
     */
    private int contentLayoutId;
    /**
     * null keeps the layout's background.
     */
    private Integer backgroundColor;

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    private DialogClickListener dialogClickListener;
    /**
     * Set only by setDialogClickListener and never cleared; while true a positive tap leaves the
     * dialog open.
     */
    private boolean callerCloses;
    private OnDialogClickListener onDialogClickListener;
    private OnDialogShowListener onDialogShowListener;
    private OnShowListener onShowListener;
    private OnDismissListener onDismissListener;
    /**
     * Data and tag are held for the caller only; the dialog never reads them.
     */
    private Object data;
    private Object tag;

    public ConfirmDialog(Context context) {
        super(context, R.style.widget_ConfirmDialog);
    }

    /**
     * A message with a positive and a negative button, reported through OnDialogClickListener.
     */
    public ConfirmDialog(Context context, String message, String positiveText, String negativeText) {
        this(context);
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_confirm_dialog, null);
        setContentView(root);
        if (backgroundColor != null) {
            root.setBackgroundColor(backgroundColor);
        }
        Window window = getWindow();
        if (window != null) {
            // For example, a 1080 px wide display gives a window 864 px wide.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The views exist only from here on, so getMessageView returns null before the first show.
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (TextView) findViewById(R.id.positiveBtn);
        negativeButton = (TextView) findViewById(R.id.negativeBtn);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.contentFL);

        titleView.setText(title);
        titleView.setGravity(titleGravity);
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);

        if (contentLayoutId != 0) {
            // The caller's layout takes the message's place.
            messageView.setVisibility(View.GONE);
            // Inflated straight into the container, so the caller finds its views through the
            // dialog's findViewById.
            LayoutInflater.from(getContext()).inflate(contentLayoutId, contentLayout, true);
        } else {
            messageView.setText(message);
            messageView.setGravity(messageGravity);
        }

        // Without a layout of the caller's there is always a positive button; with one, buttons
        // appear only when their text was given.
        boolean hasPositive = !TextUtils.isEmpty(positiveText) || contentLayoutId == 0;
        if (hasPositive) {
            // An empty positive text falls back to the default confirm string.
            positiveButton.setText(TextUtils.isEmpty(positiveText) ? getContext().getString(R.string.widget_dialog_confirm) : positiveText);
        }
        positiveButton.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        // For example, singleButton false with negativeText "No" shows "No"; singleButton false
        // with showNegative true and no text shows the default cancel string; singleButton true
        // never shows it.
        boolean hasNegative = !singleButton && (showNegative || !TextUtils.isEmpty(negativeText));
        if (hasNegative) {
            negativeButton.setText(TextUtils.isEmpty(negativeText) ? getContext().getString(R.string.widget_dialog_cancel) : negativeText);
        }
        negativeButton.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        if (positiveColor != 0) {
            positiveButton.setTextColor(positiveColor);
        }
        if (negativeColor != 0) {
            negativeButton.setTextColor(negativeColor);
        }
        // Both buttons share this listener; onClick tells them apart by identity.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // super is called because this class's setOnShowListener only stores the caller's
        // listener; this installed one calls both in turn.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onDialogShowListener != null) {
                    // The tag passed to these calls is always 0.
                    onDialogShowListener.onDialogShow(0, ConfirmDialog.this);
                }
                if (onShowListener != null) {
                    onShowListener.onShow(dialog);
                }
            }
        });
        // The dismiss callbacks follow the same order: OnDialogShowListener first, then the
        // caller's listener.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDialogShowListener != null) {
                    onDialogShowListener.onDismiss(0, ConfirmDialog.this);
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        if (onDialogShowListener != null) {
            // Runs last, so the listener sees every view set up.
            onDialogShowListener.onDialogCreate(0, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any view other than the positive one counts
        // as negative.
        int which = v == positiveButton ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (dialogClickListener != null) {
            // The first argument is the tapped button's resource id.
            dialogClickListener.onDialogClick(v.getId(), which, this);
        }
        if (onDialogClickListener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onDialogClickListener.onConfirm();
            } else {
                onDialogClickListener.onCancel();
            }
        }
        // A negative tap always closes; a positive tap closes unless callerCloses, for example a
        // dialog set through setDialogClickListener stays open after confirm.
        if (!callerCloses || which == DialogInterface.BUTTON_NEGATIVE) {
            dismiss();
        }
    }

    /**
     * The message view; it exists once the dialog has been shown.
     */
    public TextView getMessageView() {
        return messageView;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        // Unlike setDialogClickListener, this leaves callerCloses as it was, so an earlier
        // setDialogClickListener call still keeps the dialog open.
        this.dialogClickListener = listener;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
        // Once set, later listener setters do not clear it.
        this.callerCloses = true;
    }

    public void setClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        // Kept apart from dialogClickListener; when both are set, both are called on each tap.
        this.onDialogClickListener = listener;
    }

    public void setOnDialogShowListener(OnDialogShowListener listener) {
        this.onDialogShowListener = listener;
    }

    // The caller's show and dismiss listeners are kept and called from the dialog's own ones.
    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Calling this after the dialog was created still works, since the installed listener
        // reads this field when it fires.
        this.onShowListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getTag() {
        // The dialog's own field, separate from any view tag.
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * A button tap: tag is the id of the tapped button, which is DialogInterface.BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public interface DialogClickListener {
        void onDialogClick(int tag, int which, Dialog dialog);
    }

    /**
     * A button tap, told as confirm (positive) or cancel (negative).
     */
    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The dialog's views are built (once), shown (each time) or dismissed; each call is optional.
     */
    public interface OnDialogShowListener {
        /**
         * Default bodies do nothing, so a listener overrides only the calls it needs.
         */
        default void onDialogCreate(int tag, Dialog dialog) {
        }

        default void onDialogShow(int tag, Dialog dialog) {
        }

        default void onDismiss(int tag, Dialog dialog) {
        }
    }

    /**
     * Collects the dialog's settings; build (or create) makes the dialog. Text may be given as a
     * string resource id or as text; colours set with setPositiveColor/setNegativeColor are colour
     * resource ids.
     */
    public static class DialogBuilder {
        private Context context;
        private CharSequence title;
        /**
         * A resource id here takes precedence over the text in title at build time; messageRes,
         * positiveRes and negativeRes work the same way.
         */
        private int titleRes;
        private boolean showTitle = true;
        private int titleGravity = Gravity.CENTER;
        private CharSequence message;
        private int messageRes;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private int positiveRes;
        private CharSequence negativeText;
        private int negativeRes;
        /**
         * A colour resource here takes precedence over positiveColor at build time.
         */
        private int positiveColorRes;
        private int negativeColorRes;
        private int positiveColor;
        private boolean showNegative;
        private boolean singleButton;
        /**
         * Both default to true, so back and outside touches close the dialog unless turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int contentLayoutId;
        private Integer backgroundColor;
        private DialogClickListener listener;

        public DialogBuilder() {
        }

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder context(Context context) {
            return setContext(context);
        }

        public DialogBuilder setActivity(Activity activity) {
            return setContext(activity);
        }

        public DialogBuilder setTitle(int resId) {
            this.titleRes = resId;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public DialogBuilder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public DialogBuilder setMessage(int resId) {
            this.messageRes = resId;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder message(int resId) {
            return setMessage(resId);
        }

        public DialogBuilder setMessageText(CharSequence message) {
            return setMessage(message);
        }

        public DialogBuilder setContent(CharSequence message) {
            return setMessage(message);
        }

        public DialogBuilder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public DialogBuilder setContentGravity(int gravity) {
            return setMessageGravity(gravity);
        }

        public DialogBuilder setGravity(int gravity) {
            return setMessageGravity(gravity);
        }

        public DialogBuilder gravity(int gravity) {
            return setMessageGravity(gravity);
        }

        public DialogBuilder setPositiveText(int resId) {
            this.positiveRes = resId;
            return this;
        }

        public DialogBuilder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public DialogBuilder setPositiveButton(int resId) {
            return setPositiveText(resId);
        }

        public DialogBuilder positiveButton(int resId) {
            return setPositiveText(resId);
        }

        public DialogBuilder setPositiveButtonText(int resId) {
            return setPositiveText(resId);
        }

        public DialogBuilder setConfirmText(int resId) {
            return setPositiveText(resId);
        }

        public DialogBuilder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public DialogBuilder setNegativeText(int resId) {
            this.negativeRes = resId;
            return this;
        }

        public DialogBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public DialogBuilder setNegativeButton(int resId) {
            return setNegativeText(resId);
        }

        public DialogBuilder negativeButton(int resId) {
            return setNegativeText(resId);
        }

        public DialogBuilder setCancelText(int resId) {
            return setNegativeText(resId);
        }

        public DialogBuilder setCancelText(CharSequence text) {
            return setNegativeText(text);
        }

        public DialogBuilder setPositiveColor(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public DialogBuilder setNegativeColor(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        /**
         * color is a colour value, not a resource id.
         */
        public DialogBuilder setPositiveButtonTextColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public DialogBuilder setShowNegative(boolean showNegative) {
            this.showNegative = showNegative;
            return this;
        }

        public DialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * A layout of the caller's shown in place of the message; its views are found through the
         * dialog's findViewById once it has been created.
         */
        public DialogBuilder setContentLayout(int layoutId) {
            this.contentLayoutId = layoutId;
            return this;
        }

        /**
         * color is a colour value for the dialog's panel.
         */
        public DialogBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public DialogBuilder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * context must be set before build, since it creates the dialog and resolves every
         * resource id.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            // Precedence does not depend on call order: setTitle with a resource id and then
            // setTitle with text still gives the resource's text.
            dialog.title = titleRes != 0 ? context.getText(titleRes) : title;
            dialog.showTitle = showTitle;
            dialog.titleGravity = titleGravity;
            dialog.message = messageRes != 0 ? context.getText(messageRes) : message;
            dialog.messageGravity = messageGravity;
            dialog.positiveText = positiveRes != 0 ? context.getText(positiveRes) : positiveText;
            dialog.negativeText = negativeRes != 0 ? context.getText(negativeRes) : negativeText;
            dialog.positiveColor = positiveColorRes != 0 ? context.getResources().getColor(positiveColorRes) : positiveColor;
            // The negative button has no colour-value setter, so without a resource it keeps the
            // layout's colour.
            dialog.negativeColor = negativeColorRes != 0 ? context.getResources().getColor(negativeColorRes) : 0;
            dialog.showNegative = showNegative;
            dialog.singleButton = singleButton;
            dialog.contentLayoutId = contentLayoutId;
            dialog.backgroundColor = backgroundColor;
            // A listener given here leaves callerCloses false, so the dialog closes after every
            // tap.
            dialog.dialogClickListener = listener;
            dialog.setCancelable(cancelable);
            // Applied now on the dialog, because the builder fields are not copied into it.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public ConfirmDialog create() {
            return build();
        }
    }
}
