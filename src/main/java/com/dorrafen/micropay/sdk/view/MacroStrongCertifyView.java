/*
 * Shows the identity-verification screen for a large-amount trade. onCreateDone fills in the order
 * details from the app's tag store and wires up the validity-date field, the long-term checkbox
 * and the buttons, while onContentViewLoaded installs two image-upload fragments for the ID card's
 * front and back. On confirm, realNameCheck takes the uploaded image URLs from those fragments,
 * then doRealName validates the expiry date and sends the certification request through SdkClient.
 * handResponse handles the reply, recording the submit time and switching to the result view on
 * success. Listeners keep the date field and checkbox consistent, and the field text and image
 * paths are saved and restored with instance state.
 */
package com.dorrafen.micropay.sdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;
import com.dorrafen.micropay.sdk.dao.DbService;
import com.dorrafen.micropay.sdk.view.picview.ImageUploadManager;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.DatetimeEditText;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class MacroStrongCertifyView extends BaseView {

  /**
   * Sent in place of a real date whenever the long-term box is checked: the gateway takes "0" as
   * long-term. It has no dash, so the dash stripping in doRealName leaves it unchanged.
   */
  private static final String LONG_TIME = "0";
  /**
   * Holds a picked date, the long-term text or the placeholder text; doRealName and restore both
   * branch on which of these it shows.
   */
  DatetimeEditText validationDateEt;
  CheckBox validationLongCb;
  ImageUploadFragment certFrontPathFragment;
  ImageUploadFragment certBackPathFragment;
  private ImageUploadManager imageUploadManager;
  private Button okBtn;
  /**
   * Filled by realNameCheck from the front fragment's image URL, sent as the card-front image, and
   * carried across save and restore.
   */
  private String certFrontPath;
  private String certBackPath;
  private TradeDetailInfo tradeInfo;

  public MacroStrongCertifyView(BaseActivity context) {
    super(context);
  }

  /**
   * Runs only after realNameCheck has set both image paths. It rejects an empty date unless
   * long-term is ticked and rejects the placeholder. For a real date it rejects any value not
   * after now, including one that fails to parse. The long-term text skips the date check because
   * it cannot be parsed as a date.
   */
  private void doRealName() {
    String vaildationDate = validationDateEt.getText().toString();
    if ((vaildationDate == null || TextUtils.isEmpty(vaildationDate)) && !validationLongCb
        .isChecked()) {
      this.showToast("请选择有效期");
      return;
    }

    if ("点击设置".equals(vaildationDate)) {
      this.showToast("请设置证件期限");
      return;
    }

    if(!"长期".equals(vaildationDate)) {
      try {
        Date date = validationDateEt.getDateValue();
        if (new Date().after(date)) {
          this.showToast("身份证有效期错误!");
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.showToast("身份证有效期错误!");
        return;
      }
    }


    // Re-reads the value in request form. For example, a picked 2030-05-01 becomes 20300501 once
    // the dashes are stripped, and long-term becomes LONG_TIME.
    vaildationDate = getValidationDate();

    vaildationDate = vaildationDate.replace("-", "");

    // Empty here means getValidationDate caught a ParseException and returned its empty default.
    if (TextUtils.isEmpty(vaildationDate)) {
      this.showToast("有效期获取失败");
      return;
    }

    // Empty strings fill the parameters this screen has no value for; handResponse acts on a reply
    // tagged realNameCertifyPersonal.
    this.send(SdkClient
        .realNameCertifyPerson("", mYjApp.getTag(Constant.PARAM_USERID).toString(), tradeInfo.realName,
            "Identity_Card", "", vaildationDate, certFrontPath, certBackPath, "", "",
            mYjApp.getTag("mobileNo").toString(), "",""));
  }

  /**
   * Returns LONG_TIME when the box is ticked, otherwise the field's date formatted as yyyy-MM-dd.
   * On a ParseException it returns the empty default so the caller can report the failure.
   */
  private String getValidationDate() {
    String vaildation = "";
    try {
      vaildation =
          validationLongCb.isChecked() ? LONG_TIME
              : validationDateEt.getValueByFormatter("yyyy-MM-dd");
    } catch (ParseException e) {

    }

    return vaildation;

  }

  private void initOrder() {
    TextView outOderNoTv = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
    outOderNoTv.setText((String) mYjApp.getTag("kYjParamOutOrderID"));

    // tradeInfo is assigned only here and is read by doRealName, onContentViewLoaded and
    // upLoadImage, so those depend on initOrder having run.
    tradeInfo = (TradeDetailInfo) mYjApp.getTag("tradeDetailInfo");

    TextView amountTv = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
    amountTv.setText("￥" + tradeInfo.tradeAmount);

    TextView userName = (TextView) findViewById(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);

    userName.setText(tradeInfo.sellerRealName);
    userName = (TextView) findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
    // Masks the payer's name to its first character followed by two asterisks; realName must be
    // non-empty or substring throws.
    userName.setText(tradeInfo.realName.substring(0, 1) + "**");
  }

  /**
   * Copies both fragments' uploaded-image URLs into the fields that doRealName sends, stopping at
   * the first empty one with a toast.
   */
  private boolean realNameCheck() {

    certFrontPath = certFrontPathFragment.getImgUrl();
    if (TextUtils.isEmpty(certFrontPath)) {
      showToast("证件照正面图片不能为空");
      return false;
    }
    certBackPath = certBackPathFragment.getImgUrl();
    if (TextUtils.isEmpty(certBackPath)) {
      showToast("证件照背面照片不能为空");
      return false;
    }
    return true;
  }

  @Override
  protected Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_large_amount_layout);
  }

  @Override
  public void handResponse(final int statusCode, final String tag, final JSONObject data,
      final Throwable e) {
    super.handResponse(statusCode, tag, data, e);

    // Failed or errored responses are left to the base class, which has already handled them
    // above.
    if (statusCode != 200 || e != null) {
      return;
    }

    if ("realNameCertifyPersonal".equals(tag)) {
      final String code = data.optString("resultCode");

      // Any result code other than EXECUTE_SUCCESS shows the server's message, or a default retry
      // message when that message is blank.
      if (!"EXECUTE_SUCCESS".equals(code)) {
        String tips = data.optString("resultMessage");
        if (tips == null || tips.trim().length() == 0) {
          tips = "实名认证失败,请重试";
        }
        this.showToast(tips);
        return;
      }

      // The submit time is stored per user in the local database before view 30 is loaded.
      Long submitTime = new Date().getTime();
      DbService.getInstance(getContext())
          .addSubmitTimeByUserId(mYjApp.getTag("userId").toString(), submitTime);
      // 提交成功,跳转到结果界面.
      BaseViewManager.loadView(mContext, 30);
    }

  }

  @Override
  public void onBaseRestoreInstanceState(Bundle state) {
    super.onBaseRestoreInstanceState(state);
    Log.d("CertifyActivity", "onRestoreInstanceState");
    if (state != null && state.containsKey("certValidTime")) {
      String vaildateDate = state.getString("certValidTime");
      validationDateEt.setText(vaildateDate);
      // Ticking the box fires its listener, which writes the same long-term text again, so the
      // field and the box end up consistent.
      if ("长期".equals(vaildateDate)) {
        validationLongCb.setChecked(true);
      }
    }

    if (state != null && state.containsKey("certFrontUrl") && state.containsKey("certFrontPath")) {
      String icon1Url = state.getString("certFrontUrl");
      String icon1Path = state.getString("certFrontPath");
      certFrontPath = icon1Path;
    }

    if (state != null && state.containsKey("backFrontUrl") && state.containsKey("backFrontPath")) {
      String icon2Url = state.getString("backFrontUrl");
      String icon2Path = state.getString("backFrontPath");
      certBackPath = icon2Path;
    }
  }

  @Override
  public void onBaseSaveInstanceState(Bundle state) {
    super.onBaseSaveInstanceState(state);
    // view数据状态保存
    state.putString("certValidTime", validationDateEt.getText().toString());

    // Restore reads a path back only when both keys of its pair are present.
    state.putString("certFrontUrl", certFrontPath);
    state.putString("certFrontPath", certFrontPath);

    state.putString("backFrontUrl", certBackPath);
    state.putString("backFrontPath", certBackPath);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text:
        onBackPressed();
        break;
      case R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle:
        // Validation runs first so that doRealName can rely on both image paths being set.
        if(realNameCheck()) {
          doRealName();
        }

        break;
      default:
        break;

    }
  }

  @Override
  public void onContentViewLoaded() {
    FragmentManager fm = mContext.getFragmentManager();
    certFrontPathFragment =
        (ImageUploadFragment) fm.findFragmentById(R.style.Base_TextAppearance_AppCompat_Subhead);
    certBackPathFragment =
        (ImageUploadFragment) fm.findFragmentById(R.style.Base_TextAppearance_AppCompat_Title);

    // New fragments keyed to the order number replace whatever the two containers held; this reads
    // tradeInfo, which only initOrder sets.
    certFrontPathFragment = ImageUploadFragment.newInstance(tradeInfo.outOrderNo);
    fm.beginTransaction()
        .replace(R.style.Base_TextAppearance_AppCompat_Subhead, certFrontPathFragment).commit();
    certBackPathFragment = ImageUploadFragment.newInstance(tradeInfo.outOrderNo);
    fm.beginTransaction().replace(R.style.Base_TextAppearance_AppCompat_Title, certBackPathFragment)
        .commit();
    // The example images are set from a posted runnable so that the work runs after the commits
    // just made, which FragmentManager carries out asynchronously on the main thread.
    new Handler().post(new Runnable() {
      @Override
      public void run() {
        certFrontPathFragment.setExampleImage(com.dorrafen.micropay.sdk.R.drawable.sdk_idcard_front);
        certBackPathFragment.setExampleImage(com.dorrafen.micropay.sdk.R.drawable.sdk_idcard_back);
      }
    });
  }

  @Override
  protected void onCreateDone() {
    super.onCreateDone();

    initOrder();

    okBtn = (Button) findViewById(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
    int themeColor = ResLoader.getColor(2131099650);
    okBtn.setBackgroundDrawable(UiUtil.createRoundShape(1,
        ResLoader.getDim(2131165208), themeColor, themeColor, null));
    okBtn.setOnClickListener(this);

    findViewById(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);

    validationDateEt = (DatetimeEditText) findViewById(R.style.Base_TextAppearance_AppCompat_SearchResult_Title);
    validationLongCb = (CheckBox) findViewById(R.style.Base_TextAppearance_AppCompat_Small);
    // Keeps the field text in step with the box: ticked shows the long-term text, which doRealName
    // skips parsing, and unticked restores the placeholder, which doRealName rejects.
    validationLongCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
          validationDateEt.setText("长期");

        }else {
          validationDateEt.setText("点击设置");
        }
      }

    });

    validationDateEt.setOnDateSetListener(new DatetimeEditText.OnDateSetListener() {

      @Override
      public void onDateSet(String date) {
        // Unticking fires the checkbox listener first, which writes the placeholder, and the
        // picked date set afterwards overwrites it, so this order must be kept.
        if (validationLongCb.isChecked()) {
          validationLongCb.setChecked(false);
        }
        validationDateEt.setText(date);
      }
    });
    validationDateEt
        .setOnCancelListener("取消", new DatetimeEditText.OnCancelListener() {

          @Override
          public void onCancel() {
            // Cancelling redraws the text from the box state, so the field shows text that matches
            // the checkbox.
            if (validationLongCb.isChecked()) {
              validationDateEt.setText("长期");
            }else {
              validationDateEt.setText("点击设置");
            }
          }

        });

  }

  /**
   * Uploads a picked image file tagged with the order number, which requires tradeInfo to have
   * been loaded by initOrder.
   */
  public void upLoadImage(File file) {
    this.sendImage(SdkClient.upImageFile(file, tradeInfo.outOrderNo));
  }

}
