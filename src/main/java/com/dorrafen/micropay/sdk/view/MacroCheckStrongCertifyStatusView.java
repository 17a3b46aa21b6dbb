/*
 * Shows the outcome of a strong verification step for the current trade: it fills the order
 * number, amount, seller name and a masked buyer name from shared app tags, then shows either a
 * failed or a waiting state depending on the "check_not_upload" tag. The main button either loads
 * another view to upload again (failed case) or ends the flow, and the exit button also ends it.
 * When the "longin_with_huiyuan" tag is false, ending first sends mobileLogout. handResponse then
 * closes the activity with RESULT_CANCEL whatever result code comes back. onCreateDone must run
 * initOrder first, because logout needs the tradeInfo it loads.
 */
package com.dorrafen.micropay.sdk.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONObject;

/**
 * 
 * 强验状态页面
 * 
 */
public class MacroCheckStrongCertifyStatusView extends BaseView {

  /**
   * Both flags are copied from app tags once, in onCreateDone, and are not re-read later.
   */
  private boolean isNotSuccess, isHuiyuan;
  private Button okBtn;
  private TradeDetailInfo tradeInfo;

  public MacroCheckStrongCertifyStatusView(BaseActivity context) {
    super(context);
  }

  private void initOrder() {
    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2)).setText((String) mYjApp.getTag("kYjParamOutOrderID"));

    // Kept in a field because logout needs its tradeNo. Its realName must be non-empty, since the
    // buyer name below takes its first character and appends "**".
    tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");
    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query)).setText("￥" + tradeInfo.tradeAmount);

    ((TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1)).setText(tradeInfo.sellerRealName);
    ((TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout)).setText(tradeInfo.realName.substring(0, 1) + "**");


  }



  private void logout() {
    // The reply to this request is handled in handResponse under the method name "mobileLogout".
    send(SdkClient.mobileLogout((String) mYjApp.getTag("kYjParamMemberID"), tradeInfo.tradeNo));
  }

  @Override
  protected Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_check_amount_layout);
  }
  @Override
  public void handResponse(int urltype, String methodName, JSONObject result, Throwable error) {
    super.handResponse(urltype, methodName, result, error);
    // Only replies that succeeded at transport level are handled here; everything else is left to
    // the base class.
    if (urltype == 200 && error == null) {// 响应成功
      if ("mobileLogout".equals(methodName)) {
        String resultCode = result.optString("resultCode");
        String resultMessage = result.optString("resultMessage");
        // 退出异常时也结束页面
        if (!"EXECUTE_SUCCESS".equals(resultCode)) {
          DialogUtils.dismissProgressDialog();
          // An empty server message falls back to a generic logout-failure toast.
          showToast(resultMessage.length() == 0 ? "登出失败!" : resultMessage);
        }
        // Reached on both success and failure, so logging out always closes the page with
        // RESULT_CANCEL.
        mContext.setResult(Constant.RESULT_CANCEL);
        mContext.finish();
      }
    }
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_RootLayout) { // 确定按钮
      // The flag is cleared before navigating so the next view does not read a stale failure
      // state.
      mYjApp.setTag("check_not_upload", false);

      // In the failed state this button reads "重新上传" and goes back to the upload view. Otherwise
      // it reads "完成" and ends the flow.
      if (isNotSuccess) {
        BaseViewManager.loadView(mContext, 28);
      } else {
        // In this mode no logout request is sent and the page closes at once.
        if (isHuiyuan){
          mContext.setResult(Constant.RESULT_CANCEL);
          mContext.finish();
        }else{
          logout();
        }
      }
    } else if (v.getId() == R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) { // 退出
      mYjApp.setTag("check_not_upload", false);
      // The back path only defers to the base class here. The logout path closes the page after
      // the server replies.
      if (isHuiyuan){
        onBackPressed();
      }else{
        logout();
      }
    }
  }



  @Override
  protected void onCreateDone() {
    super.onCreateDone();
    // Must run before any logout can happen, since it sets tradeInfo.
    initOrder();
    isNotSuccess = (Boolean) mYjApp.getTag("check_not_upload", false);
    isHuiyuan = (Boolean) mYjApp.getTag("longin_with_huiyuan", false);
    // Clearing the tag right after reading it means only this view instance acts on the failure
    // flag.
    mYjApp.setTag("check_not_upload", false);

    // 确定按钮
    okBtn = (Button) findViewById(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_RootLayout);
    int enableColor = ResLoader.getColor(2131099650); // 可用颜色
    okBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), enableColor, enableColor, null));
    okBtn.setOnClickListener(this);
    View cancelBtn = findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
    cancelBtn.setOnClickListener(this);

    // The status image, status text and button label are all chosen together from isNotSuccess.
    if (isNotSuccess) {
      findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_TextView).setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_check_fail));
      ((TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_ProgressBar)).setText(ResLoader
          .getString(com.dorrafen.micropay.sdk.R.string.sdk_check_defeat));
      ((Button) findViewById(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_RootLayout)).setText("重新上传");
    } else {
      findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_TextView).setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_check_waiting));
      ((TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_ProgressBar)).setText(ResLoader
          .getString(com.dorrafen.micropay.sdk.R.string.sdk_check_waiting));
      ((Button) findViewById(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_RootLayout)).setText("完成");
    }
  }
}
