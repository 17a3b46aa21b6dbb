package com.dranerel.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * The context must be an Activity, because onCreate casts it to read the screen size.
 */
public class FullScreenDialog extends Dialog {
  Context context;
  int layoutRes;
  private DialogListener listener;

  public FullScreenDialog(Context context) {
    super(context);
    this.context = context;
  }

  public FullScreenDialog(Context context, int resLayout) {
    super(context);
    this.context = context;
    this.layoutRes = resLayout;
  }

  public FullScreenDialog(Context context, int theme, int resLayout) {
    super(context, theme);
    this.context = context;
    layoutRes = resLayout;
  }

  /**
   * Sizes the window to the full display metrics after setContentView. onCreate runs on the first
   * show, so setListener must be called before then for onDialogCreated to fire.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(layoutRes);
    DisplayMetrics metric = new DisplayMetrics();//获取屏幕宽高用
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
    WindowManager.LayoutParams p = this.getWindow().getAttributes();
    p.width = metric.widthPixels;
    p.height = metric.heightPixels;
    Window window = getWindow();
    window.setAttributes(p);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    if (listener != null) {
      listener.onDialogCreated(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onDialogStarted(this);
    }
  }

  public interface DialogListener {
    void onDialogCreated(Dialog dialog);

    void onDialogStarted(Dialog dialog);
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }
}
