/*
 * Shows a placeholder over a page in one of three states (loading, an error with a reload button,
 * or an empty message), or hides itself. Each show method sets the visibility of the same inflated
 * children, the background colour and the frame animation together, so only one state's children
 * stay visible. The isLoaded flag, set through setIsLoaded or finishLoading, makes both showError
 * overloads do nothing and makes checkNetwork report true once content has loaded. Taps on the
 * reload text, real or through triggerReload, reach the listener.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.NetworkUtil;

public class EmptyView extends RelativeLayout {

  private Context context;

  private ImageView imageView; // 错误图标

  private TextView errorContentView; // 错误信息

  private TextView reloadView; // 刷新按钮

  private ReloadListener reloadListener; // 刷新按钮接口

  private RelativeLayout loadingLayout; // 等待视图

  private ImageView loadingImage; // 等待图标

  private TextView loadingMessage; // 等待信息

  /**
   * Frame animation taken from the loading icon's background on first start and reused afterwards;
   * it stays null until the posted task in startLoadingAnimation has run.
   */
  private AnimationDrawable loadingAnimation;

  /**
   * When true, both showError overloads return without changing anything, and checkNetwork returns
   * true even offline.
   */
  private boolean isLoaded; // 是否已完成刷新

  /**
   * When true, a reload tap calls the listener without first switching to the loading state.
   */
  private boolean noReloadProgress; // 刷新时屏蔽等待视图

  /**
   * 重新加载监听接口.
   */
  public interface ReloadListener {
    public void onReload();
  }

  public EmptyView(Context context) {
    super(context);
    initView(context);
  }

  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public EmptyView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  /**
   * Inflates the layout with this view as the attached parent, so the child lookups below only
   * work after that inflate; all three constructors come here.
   */
  private void initView(Context context) {
    this.context = context;
    // 1、初始化页面
    LayoutInflater.from(context).inflate(AppResources.Layout2.empty_view, this, true);

    imageView = (ImageView) findViewById(AppResources.Id.imageIV);
    errorContentView = (TextView) findViewById(AppResources.Id.errorContentTV);
    reloadView = (TextView) findViewById(AppResources.Id.reloadTV);
    reloadView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 2、从新加载数据
        if (reloadListener != null) {
          if (!noReloadProgress) {
            // Loading is shown before the callback, so a listener that calls showError or
            // finishLoading synchronously ends in its own state instead of being covered by
            // loading.
            showLoading();
          }
          reloadListener.onReload();
        }
      }
    });

    loadingLayout = (RelativeLayout) findViewById(AppResources.Id.loadingRL);
    loadingImage = (ImageView) findViewById(AppResources.Id.loadingIV);
    loadingMessage = (TextView) findViewById(AppResources.Id.loadingMsgTV);
  }

  /**
   * 背景色.
   */
  public void setBgColor(int color) {
    // Takes a colour resource id, not a colour value; it is resolved through the context's
    // resources before being applied.
    int colorValue = context.getResources().getColor(color);
    this.setBackgroundColor(colorValue);
  }

  /**
   * 从新加载时是否显示等待图标
   */
  public void setNoReloadProgress(boolean isNoReloadProgress) {
    this.noReloadProgress = isNoReloadProgress;
  }

  /**
   * 设置是否已完成刷新.
   */
  public void setIsLoaded(boolean loaded) {
    this.isLoaded = loaded;
  }

  /**
   * 是否已完成刷新.
   */
  public boolean isLoaded() {
    return isLoaded;
  }

  /**
   * 重新加载监听.
   */
  public void setOnReloadListener(ReloadListener listener) {
    this.reloadListener = listener;
  }

  /**
   * 显示等待视图.
   */
  public void showLoading() {
    // An empty message keeps whatever loading text the layout or an earlier call set.
    showLoading("");
  }

  /**
   * 显示等待视图.
   */
  public void showLoading(String str) {
    if (!TextUtils.isEmpty(str)) {
      loadingMessage.setText(str);
    }
    setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.VISIBLE);
    imageView.setVisibility(View.GONE);
    errorContentView.setVisibility(View.GONE);
    reloadView.setVisibility(View.GONE);
    setBgColor(AppResources.ColorIds.white);
    // The animation start is posted, so it runs on a later pass of the message queue after this
    // method returns.
    startLoadingAnimation();
  }

  /**
   * 显示错误信息.
   */
  public void showError(String str) {
    if (!isLoaded) {
      // An empty message, or one equal to the generic network-error string, is replaced by this
      // view's own network-error text; the icon keeps its last image, since only the two-argument
      // overload changes it.
      if (TextUtils.isEmpty(str) || context.getString(AppResources.String.text_network_error).equals(str)) {
        errorContentView.setText(context.getText(AppResources.String.empty_view_network_error));
      } else {
        errorContentView.setText(str);
      }
      imageView.setVisibility(View.VISIBLE);
      errorContentView.setVisibility(View.VISIBLE);
      reloadView.setVisibility(View.VISIBLE);
      setBgColor(AppResources.ColorIds.base_color_BC7);
      loadingLayout.setVisibility(View.GONE);
      stopLoadingAnimation();
      setVisibility(View.VISIBLE);
    }
  }

  // 基类显示错误
  public void showError(String str, int code) {
    if (!isLoaded) {
      if (TextUtils.isEmpty(str) || context.getString(AppResources.String.text_network_error).equals(str)) {
        errorContentView.setText(context.getText(AppResources.String.empty_view_network_error));
        imageView.setImageResource(AppResources.Mipmap.ic_nowifi);
      } else {
        errorContentView.setText(str);
      }
      // Whatever the check above set, each branch here sets both icon and text again, so the code
      // alone decides what shows: 1010, 1013, 1014 and 1015 give the timeout pair, -1 and 404 the
      // not-found pair, any other code the no-network pair.
      if (code == 1015 || code == 1013 || code == 1014 || code == 1010) {
        imageView.setImageResource(AppResources.Mipmap.icon_test);
        errorContentView.setText("￣△￣哦\u56af！系统超时了，需要重新刷新一下");
      } else if (code == -1 || code == 404) {
        imageView.setImageResource(AppResources.Mipmap.module_icon_not_found);
        errorContentView.setText("/(ㄒoㄒ)/~~页面赌气跑丢了，刷新一下找回它~");
      } else {
        imageView.setImageResource(AppResources.Mipmap.ic_nowifi);
        errorContentView.setText("网络不给力，请检查您的网络");
      }
      imageView.setVisibility(View.VISIBLE);
      errorContentView.setVisibility(View.VISIBLE);
      reloadView.setVisibility(View.VISIBLE);
      setBgColor(AppResources.ColorIds.base_color_BC7);
      loadingLayout.setVisibility(View.GONE);
      stopLoadingAnimation();
      setVisibility(View.VISIBLE);
    }
  }

  /**
   * 显示数据为空的提示.
   */
  public void showEmpty(String str) {
    // Null or empty input clears the text instead of keeping the last message; unlike showError
    // this ignores isLoaded and hides both icon and reload button.
    if (TextUtils.isEmpty(str)) {
      errorContentView.setText("");
    } else {
      errorContentView.setText(str);
    }

    imageView.setVisibility(View.GONE);
    errorContentView.setVisibility(View.VISIBLE);
    reloadView.setVisibility(View.GONE);
    setBgColor(AppResources.ColorIds.base_color_BC7);
    loadingLayout.setVisibility(View.GONE);
    stopLoadingAnimation();
    setVisibility(View.VISIBLE);
  }

  /**
   * 隐藏所有提示视图.
   */
  public void hideContent() {
    stopLoadingAnimation();
    this.setVisibility(View.GONE);
  }

  /**
   * 隐藏所有提示视图，并更改刷新状态
   */
  public void finishLoading(boolean isLoaded) {
    // Hides first and then records the flag, so finishLoading(true) also silences later showError
    // calls.
    hideContent();
    setIsLoaded(isLoaded);
  }

  /**
   * 启动播放帧动画.
   */
  private void startLoadingAnimation() {
    loadingImage.post(new Runnable() {
      @Override
      public void run() {
        if (loadingAnimation == null) {
          // Runs after inflation and attachment because it is posted to the image view; the cast
          // expects the loading icon's background to be a frame animation.
          loadingAnimation = (AnimationDrawable) findViewById(AppResources.Id.loadingIV).getBackground();
        }
        if (loadingAnimation != null) {
          loadingAnimation.start();
        }
      }
    });
  }

  /**
   * 关闭播放帧动画.
   */
  private void stopLoadingAnimation() {
    if (loadingAnimation != null) {
      loadingAnimation.stop();
    }
  }

  /**
   * 模拟点击重载事件，会显示等待视图.
   */
  public void triggerReload() {
    // Goes through the same click handler as a real tap, so without a listener it does nothing,
    // and it skips loading when noReloadProgress is set.
    reloadView.performClick();
  }

  /**
   * 判断网络.
   * 
   * @return true: 有网络或已完成刷新； false: 无网络且未完成刷新
   */
  public boolean checkNetwork() {
    // Example: offline with isLoaded false shows the network error and returns false; offline with
    // isLoaded true returns true and shows nothing; online returns true.
    boolean flag = true;
    if (!NetworkUtil.isNetworkAvailable(context)) {
      if (!isLoaded) {
        showError("");
        flag = false;
      }
    }
    return flag;
  }

}
