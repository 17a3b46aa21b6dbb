/*
 * Previews an essay in a WebView and publishes it, with EXTRA_ACTION choosing the mode. For the
 * ACTION_* compose modes, the content list comes from EssayPreviewManager. For other modes, the
 * essay is queried and the onEvent(DistEssayInfo) callback fills the list. Publishing runs as an
 * EventBus chain: the share button validates the content, images are uploaded one per round trip,
 * then submitEssay sends the essay, and the DistAddEssay reply opens a share dialog. All steps
 * share the items list, where index 0 is the header and later indexes are content entries.
 * Callbacks are registered only between onResume and onPause.
 */
package com.dranerel.android.distribution.edit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageUtil;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.edit.helper.DistEditUtil;
import com.dranerel.android.distribution.edit.helper.EssayPreviewManager;
import com.dranerel.android.distribution.edit.widget.ShareDialog;
import com.dranerel.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.android.module.product.activity.ProductActivity;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.base.util.WebViewHelper;
import com.dranerel.lib.distribution.edit.api.DistEditManager;
import com.dranerel.lib.distribution.edit.bean.DistAddEssay;
import com.dranerel.lib.distribution.edit.bean.DistEssayInfo;
import com.dranerel.lib.distribution.edit.bean.DistUploadImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistPreviewActivity extends ApActivity {
  // Data Area
  public static final String EXTRA_EID = "EXTRA_EID";// 当前操作的文章ID
  /**
   * This key has the same value as EXTRA_EID; essayId is read from it, draftEssayId from the
   * editor's EXTRA_DID.
   */
  public static final String EXTRA_ESSAY_EID = "EXTRA_EID";
  /**
   * Channel id; it is forwarded to the editor and used as the share g_chan when the publish reply
   * carries none.
   */
  public static final String EXTRA_CHAN = "EXTRA_CHAN";
  public static final String EXTRA_URL = "EXTRA_URL";// 文章预览URL地址
  public static final String EXTRA_CAN_QUOTE = "EXTRA_CAN_QUOTE";// 是否可被转载
  public static final String EXTRA_ISOWNER = "EXTRA_ISOWNER";// 是否我的文章
  /**
   * Read only by showCommission, and only when the extra is present at all.
   */
  public static final String EXTRA_COMMISSION = "EXTRA_COMMISSION";

  /**
   * Holds either an ACTION_* or an ENTER_FROM_* value; it decides the title bar mode, what the
   * share button does and which ids submitEssay sends.
   */
  public static final String EXTRA_ACTION = "EXTRA_ACTION";
  private static final String TAG = DistPreviewActivity.class.getSimpleName();
  private static final boolean DEBUG = true;

  private TextView titleText;
  private View backView;
  private TextView rightText;
  private TextView shareText;
  private TextView commissionText;
  private WebView webView;
  /**
   * Index 0 is the header object and later indexes are content entries; an entry's index is also
   * the orderNo tag used to match image upload replies.
   */
  private List<JSONObject> items;
  private String essayId;
  /**
   * Sent as the essay id only when submitting in ACTION_DRAFT mode.
   */
  private String draftEssayId;
  private String channel; // 图文频道ID
  private String action; // 操作类型
  private String originalFlag; // 此篇文章是否是原创
  private String quoteFlag;
  private CheckBox privateCheckBox; // 是否隐私发表
  private ShareDialog shareDialog;// 分享对话框
  /**
   * When true, the author homepage link opens the personal page without an EXTRA_EID.
   */
  private boolean isOwner = false;// 是否我的文章

  // 发表 转载
  public static final String ENTER_FROM_EDIT = "ENTER_FROM_EDIT";
  public static final String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";
  public static final String ENTER_FROM_REEDIT = "ENTER_FROM_REEDIT";
  public static final String ENTER_FROM_REEDIT_FROM_FIND = "ENTER_FROM_REEDIT_FROM_FIND";
  public static final String ENTER_FROM_RRAFT = "ENTER_FROM_RRAFT";

  // 新建  转载 编辑 草稿
  public static final String ACTION_NEW = "ACTION_NEW";
  public static final String ACTION_INCLUDE = "ACTION_INCLUDE";
  public static final String ACTION_REEDIT = "ACTION_REEDIT";
  public static final String ACTION_DRAFT = "ACTION_DRAFT";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dist_preview_activity);

    // Created before initViews because the click handlers and submit code read it; compose modes
    // then replace it in initTitleBar.
    items = new ArrayList<JSONObject>();
    action = getIntent().getStringExtra(EXTRA_ACTION);
    channel = getIntent().getStringExtra(EXTRA_CHAN);
    essayId = getIntent().getStringExtra(EXTRA_ESSAY_EID);
    draftEssayId = getIntent().getStringExtra(DistEditActivity.EXTRA_DID);
    isOwner = getIntent().getBooleanExtra(EXTRA_ISOWNER, false);

    initViews();
  }

  /**
   * 把服务器返回的数据(json格式)转换成json列表 (1) headerJson是顶层数据 (2) jsonArray是文章内容
   * 
   * @param headerJson
   *          顶层的json串
   * @param jsonArray
   *          文章内容串
   */
  private void addJsonEntries(String headerJson, String jsonArray) {
    // The header goes first, then the array entries in order. On malformed JSON parsing stops and
    // already added entries stay; a bad content array leaves only the header, so the edit button
    // shows its wait toast.
    try {
      items.add(new JSONObject(headerJson));
      JSONArray arr = new JSONArray(jsonArray);
      for (int i = 0; i < arr.length(); i++) {
        items.add(arr.getJSONObject(i));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void initViews() {
    privateCheckBox = (CheckBox) findViewById(R.id.checkBtn);

    // The checkbox starts checked from the manager's quote flag, but never for drafts;
    // getPublishFlag turns checked into "0".
    boolean canQuote = EssayPreviewManager.getInstance(appContext).isQuote();
    if (ACTION_DRAFT.equals(action)) {
      canQuote = false;
    }
    privateCheckBox.setChecked(canQuote);
    findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // In ENTER_FROM_REEDIT mode this button opens the editor instead of publishing, and only
        // the header needs to be loaded, unlike the title bar button, which needs more than one
        // entry.
        if (action.equals(ENTER_FROM_REEDIT)) {
          if (items.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(appContext, DistEditActivity.class);
            intent.putExtra("EXTRA_HEAD", items.get(0).toString());
            intent.putExtra("EXTRA_CONTENT", DistEditUtil.buildContent(false, items));
            intent.putExtra(EXTRA_EID, TextUtils.isEmpty(essayId) ? "" : essayId);
            intent.putExtra(EXTRA_CHAN, TextUtils.isEmpty(channel) ? "" : channel);
            intent.putExtra(EXTRA_ACTION, ENTER_FROM_REEDIT);
            appContext.startActivity(intent);
          }
          return;
        }
        // The loading guard keeps a second tap from starting another upload or submit while one is
        // in flight.
        if (!isLoadingShowing()) {
          String dataJson = DistEditUtil.checkContent(appContext, items);
          // checkContent returns "1" for valid content; any other string is an error message shown
          // as a toast.
          if (dataJson.equals("1")) {
            // 必须先上传图片，等到成功回调后再调用提交添加操作
            showLoadingMessage(getString(R.string.common_progress_title));
            // True only when no image is waiting; otherwise the submit happens later from
            // onEvent(DistUploadImage).
            boolean isFinished = uploadPendingImages();
            if (isFinished) {
              submitEssay();
            }
          } else {
            ToastUtils.showLong(appContext, dataJson);
          }
        }
      }
    });
    initTitleBar();
    initWebView();
  }

  /**
   * 初始化WebView
   */
  private void initWebView() {
    // A supplied URL wins; otherwise the share page address is built from essayId with fixed query
    // flags.
    String url = getIntent().getStringExtra(EXTRA_URL);
    if (TextUtils.isEmpty(url)) {
      url = "http://m.store.example/sharepage.html?t_id=E_" + essayId + "&head=no&rs=no&com=yes";
      if (!TextUtils.isEmpty(action) && action.equals(ENTER_FROM_INCLUDE)) {
        url = "http://m.store.example/sharepage.html?t_id=E_" + essayId + "&head=no&rs=no&com=yes";
      }
    }

    webView = (WebView) findViewById(R.id.previewWV);

    webView.getSettings().setJavaScriptEnabled(true);// 支持js
    WebViewHelper.prepare(this);
    webView.loadUrl(url);
    // Every link is handled here and true is always returned, so the WebView never navigates on
    // its own. The checks run in order: author page link, then product id, then any "chan" in the
    // URL, else the page loads in place.
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Parsed up front, but only the second branch uses it, so an author page link wins even if
        // it carries a product id.
        String pid = MoneyFormatter.parseProductId(url);
        if (url.contains("rebateuser.html")) {
          String eid = Uri.parse(url).getQueryParameter("eid");
          if (!TextUtils.isEmpty(eid)) {
            Intent intent = new Intent(appContext, DistPersonalHomePageActivity.class);
            // Viewing one's own essay opens the personal page with no eid, so that page falls back
            // to its own default.
            if (!isOwner) {
              intent.putExtra("EXTRA_EID", Uri.parse(url).getQueryParameter("eid"));
            }
            // CLEAR_TOP brings back an existing personal page instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appContext.startActivity(intent);
          }
        } else if (!TextUtils.isEmpty(pid)) {
          Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
          intent.putExtra("EXTRA_PID", pid);
          intent.putExtra("EXTRA_DIST", true);
          intent.putExtra("EXTRA_HIDE_VIEW", true);
          startActivity(intent);
        } else if (url.contains("chan")) {
          // The activity id is the text after the last "chan" up to any path, query or fragment,
          // e.g. "...chan88?ptag=x" gives "88".
          String actid = url.substring(url.lastIndexOf("chan") + "chan".length()).split("[/?#]")[0];
          Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
          intent.putExtra("EXTRA_ACT_ID", actid);
          startActivity(intent);
        } else {
          WebViewHelper.prepare(DistPreviewActivity.this);
          view.loadUrl(url);
        }

        return true;
      }

    });

    Logger.d(TAG, " url = " + url);

    webView.setWebChromeClient(new WebChromeClient());

    webView.loadUrl(url);

  }

  /**
   * 初始化顶部工具栏
   */
  private void initTitleBar() {
    titleText = (TextView) findViewById(R.id.titleTV);
    backView = findViewById(R.id.backBtn);
    rightText = (TextView) findViewById(R.id.rightTV);
    shareText = (TextView) findViewById(R.id.shareBtn);
    commissionText = (TextView) findViewById(R.id.commissionTV);

    backView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    // No action means plain browsing, so the right button is hidden.
    if (TextUtils.isEmpty(action)) {// 浏览模式，右侧分享按钮不显示
      rightText.setVisibility(View.GONE);
    } else {
      // Compose modes show the publish bar and take the items list held by EssayPreviewManager, so
      // publishing works on what the editor built.
      if (action.equals(ACTION_NEW) || action.equals(ACTION_INCLUDE) || action.equals(ACTION_DRAFT) || action.equals(ACTION_REEDIT)) {
        titleText.setText(R.string.dist_edit_preview);
        findViewById(R.id.shareView).setVisibility(View.VISIBLE);
        items = EssayPreviewManager.getInstance(appContext).getItems();
        privateCheckBox.setText(R.string.dist_edit_private_publishing);
      } else {
        // Other modes load the essay asynchronously; onEvent(DistEssayInfo) dismisses the loading
        // message. With no essayId nothing is queried and items stays empty.
        if (!TextUtils.isEmpty(essayId)) {
          DistEditManager.getInstance(getApplicationContext()).queryEssay(essayId);// 查询当前文章
          showLoadingMessage(getString(R.string.common_progress_title));
        }

        titleText.setText(R.string.dist_text_edit_detail);
        // The right button stays hidden, but its label is still set; the visible share button
        // carries the label. In include mode that button publishes, and in reedit mode it opens
        // the editor.
        if (action.equals(ENTER_FROM_INCLUDE)) {
          rightText.setVisibility(View.GONE);
          rightText.setText(R.string.dist_edit_want_quote);
          shareText.setText(R.string.dist_edit_want_quote);

          privateCheckBox.setVisibility(View.GONE);

          showCommission();
        } else if (action.equals(ENTER_FROM_REEDIT)) {
          rightText.setVisibility(View.GONE);
          rightText.setText(R.string.dist_edit_want_mdf);
          shareText.setText(R.string.dist_edit_want_mdf);
          privateCheckBox.setVisibility(View.GONE);
          showCommission();
        }
      }
    }
    rightText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Editing needs the header plus at least one content entry. Until the queried essay has
        // loaded, a toast is shown instead.
        if (items.size() > 1) {
          Intent intent = new Intent();
          intent.setClass(appContext, DistEditActivity.class);
          intent.putExtra("EXTRA_HEAD", items.get(0).toString());
          intent.putExtra("EXTRA_CONTENT", DistEditUtil.buildContent(false, items));
          String eid = essayId;
          String cha = channel;
          if (TextUtils.isEmpty(eid)) {
            eid = "";
          }
          intent.putExtra(EXTRA_EID, eid);
          if (TextUtils.isEmpty(cha)) {
            cha = "";
          }
          intent.putExtra(EXTRA_CHAN, cha);
          // Only the two ENTER_FROM_* modes are forwarded; any other mode starts the editor
          // without EXTRA_ACTION.
          if (action.equals(ENTER_FROM_INCLUDE)) {
            intent.putExtra(EXTRA_ACTION, ENTER_FROM_INCLUDE);
          } else if (action.equals(ENTER_FROM_REEDIT)) {
            intent.putExtra(EXTRA_ACTION, ENTER_FROM_REEDIT);
          }
          startActivity(intent);
        } else {
          ToastUtils.show(appContext, R.string.dist_edit_please_later);
        }
      }
    });
  }

  /**
   * Only acts when the extra exists. An empty value makes the view visible with empty text; a
   * value such as "12" gives the grey label followed by the formatted price. A formatting
   * exception is caught and leaves the view as it was.
   */
  public void showCommission() {
    boolean hasExtra = getIntent().hasExtra(DistPreviewActivity.EXTRA_COMMISSION);
    try {
      if (hasExtra) {
        String commission = getIntent().getStringExtra(DistPreviewActivity.EXTRA_COMMISSION);
        commissionText.setText(Html.fromHtml(TextUtils.isEmpty(commission) ? "" : "<font color='#666666'>" + getString(R.string.every_commission1_prospect) + "</font>"
            + MoneyFormatter.formatPrice(commission)));
        commissionText.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 请求文章内容回调，解析数据
   * 
   * @param bean
   */
  public void onEvent(DistEssayInfo bean) {
    dismissLoading();
    // On success, the header is rebuilt from the reply fields, with title_img stored under both
    // imgUrl and title_img because submit and share read imgUrl. The header and the parsed content
    // are appended to items.
    if (bean.errCode == 0) {
      try {
        JSONObject json = new JSONObject();
        json.put("title", bean.obj.title);
        json.put("imgUrl", bean.obj.title_img);
        json.put("title_img", bean.obj.title_img);
        json.put("can_quote", bean.obj.can_quote);
        json.put("read_count", bean.obj.read_count);
        json.put("sell_count", bean.obj.sell_count);
        json.put("org_eid", bean.obj.org_eid);
        json.put("eid", bean.obj.eid);
        json.put("isoriginal", bean.obj.isoriginal);
        json.put("commission", bean.obj.commission);
        json.put("createtime", bean.obj.createtime);
        addJsonEntries(json.toString(), bean.obj.content);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 上传第一张尚未上传的图片，结果在回调方法中处理；没有待上传图片时返回true
   */
  public boolean uploadPendingImages() {
    // Scans for entries of type "2" with no imgUrl and uploads only the first, tagged with its
    // index. For example, [header, text, image without URL] sends one upload tagged "2" and
    // returns false.
    boolean isFinished = true;
    for (int i = 0; i < items.size(); i++) {
      JSONObject json = items.get(i);

      if (json.optString("type").equals("2")) {
        if (TextUtils.isEmpty(json.optString("imgUrl"))) {
          try {
            Logger.d(TAG, "position = " + i + " start upload");
            Uri uri = Uri.parse(json.optString("imgUri"));
            // The local file behind imgUri is encoded from its path for the upload call.
            String str = ImageUtil.encodeFile(uri.getPath());
            DistEditManager.getInstance(getApplicationContext()).uploadImage(str, i + "");
          } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(appContext, getString(R.string.dist_edit_upload_image_failure));
            dismissLoading();
          }
          // Also reached after a failed upload; the toast and dismissLoading have already run, and
          // returning false keeps submit from being called.
          isFinished = false;
          break;
        }
      }
    }
    return isFinished;
  }

  /**
   * 上传图片回调，把本地图片替换成URL图片，在调用提交操作回调
   * 
   * @param bean
   */
  public void onEvent(DistUploadImage bean) {
    // Each successful reply writes the returned URL back at the tagged index and rescans. Images
    // thus upload one at a time until none are left, and then the essay is submitted; a failure
    // ends the chain.
    if (bean.errCode == 0) {
      int position = Integer.parseInt(bean.obj.orderNo);
      setItemField(position, "imgUrl", bean.obj.imgUrl);
      Logger.d(TAG, "position = " + position + "  upload success");
      boolean isFinished = uploadPendingImages();
      if (isFinished) {
        submitEssay();
      }
    } else {
      Logger.d(TAG, "upload failure");
      ToastUtils.show(appContext, getString(R.string.dist_edit_upload_image_failure));
      dismissLoading();
    }
  }

  /**
   * 提交文章请求操作
   */
  public void submitEssay() {
    // Defaults: isOrg "1", orgId from the manager or "0", eid equal to that orgId, optAction "1".
    // New sends all ids as "0". Either include constant sends essayId as orgId with isOrg "0".
    // Reedit keeps the default eid, takes isoriginal from the header and sends "4". Draft sends
    // draftEssayId as eid with "4".
    JSONObject headJson = items.get(0);
    String isOrg = "1";
    String orgId = EssayPreviewManager.getInstance(appContext).getOrgEid();
    if (TextUtils.isEmpty(orgId)) {
      orgId = "0";
    }
    // Only the reedit branch keeps this starting value; the other modes overwrite eid, except when
    // action is empty.
    String eid = orgId;
    if (TextUtils.isEmpty(eid)) {
      eid = "0";
    }
    String optAction = "1";
    if (!TextUtils.isEmpty(action)) {
      if (action.equals(ACTION_NEW)) {// 新建
        orgId = "0";
        eid = "0";
        optAction = "1";
      } else if (action.equals(ACTION_INCLUDE) || action.equals(ENTER_FROM_INCLUDE)) {// 转载
        orgId = essayId;
        isOrg = "0";
        eid = "0";
        optAction = "1";
      } else if (action.equals(ACTION_REEDIT)) {// 修改
        isOrg = items.get(0).optString("isoriginal");
        orgId = "0";
        optAction = "4";
      } else if (action.equals(ACTION_DRAFT)) {// 草稿
        isOrg = items.get(0).optString("isoriginal");
        orgId = "0";
        eid = draftEssayId;
        optAction = "4";
      }
    }
    Logger.d("DistPreviewActivity===addEssy()>>>orgEid:" + orgId);
    // The content is built with the true flag for submission, unlike the false flag used when
    // handing content to the editor.
    DistEditManager.getInstance(getApplicationContext()).addEssay(optAction, headJson.optString("title"), headJson.optString("imgUrl"), DistEditUtil.buildContent(true, items), getPublishFlag(), isOrg, orgId, eid,
        DistEditUtil.buildExtraInfo(items), "3");
  }

  /**
   * 获取隐私发表的标记
   * 
   * @return 勾选时为0，否则为1
   */
  private String getPublishFlag() {
    String flag = "1";
    if (privateCheckBox.isChecked()) {
      flag = "0";
    }
    return flag;
  }

  /**
   * 提交文章回调
   * 
   * @param bean
   */
  public void onEvent(DistAddEssay bean) {
    // A null reply returns before dismissLoading, so the loading message stays.
    if (bean == null) {
      return;
    }
    // Only replies whose status is not "1" are handled; within those, errCode 0 means the essay
    // was accepted.
    if (!bean.status.equals("1")) {
      if (bean.errCode == 0) {
        JSONObject headerJson = items.get(0);
        String eid = bean.obj.eid;
        // orgEid ends up equal to the returned eid on every path below.
        String orgEid = eid;
        if (TextUtils.isEmpty(action)) {
          orgEid = eid;
        } else if (action.equals(ENTER_FROM_INCLUDE)) {
          orgEid = eid;
        } else {
          orgEid = eid;
        }
        // The channel from the reply is preferred; the intent's channel is the fallback.
        String chan = channel;
        if (!TextUtils.isEmpty(bean.obj.g_chan)) {
          chan = bean.obj.g_chan;
        }

        // The share link is built from the new essay id and the chosen channel.
        String mainUrl = "http://fl.partner.example/sharepage.jsp?t_id=E_" + eid + "&g_chan=" + chan + "&rs=no";
        String isQuote = "0";
        // isQuote is "1" only when publishing a quoted essay from ENTER_FROM_INCLUDE.
        if (!TextUtils.isEmpty(action) && action.equals(ENTER_FROM_INCLUDE)) {
          isQuote = "1";
        }
        try {
          headerJson.put("url", mainUrl);
          headerJson.put("g_chan", chan);
          headerJson.put("eid", eid);
          headerJson.put("orgEid", orgEid);
          headerJson.put("isQuote", isQuote);
          // When the content yields no price, a tenth of the total amount is used as the estimated
          // earning, truncated; a total of 1234 gives 123.
          long price = DistEditUtil.getPrice(items);
          if (price == 0) {
            price = (DistEditUtil.getTotalAmount(items) / 10);// 计算收益
          }
          headerJson.put("price", String.valueOf(price));
          // The coin reward is added for every mode except ACTION_REEDIT.
          if (!action.equals(ACTION_REEDIT)) {
            headerJson.put("coin", bean.obj.coinNum);// 获得折币
          }
          headerJson.put("action", action);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // 显示分享对话框
        shareDialog = new ShareDialog();

        // The dialog receives the header with the share URL, ids, price and action added above.
        shareDialog.setContent(headerJson);
        shareDialog.show(getSupportFragmentManager(), "shareDialog");
      } else {
        ToastUtils.show(appContext, bean.errMsg);
        Logger.d(TAG, "DistAddEssa" + bean.errMsg);
      }
      // Runs for both success and error replies, ending the loading message started by the share
      // button.
      dismissLoading();
    }
  }

  /**
   * 调整JSONObject指定位置的value
   * 
   * @param position
   *          下标位置
   * @param fieldName
   *          字段名
   * @param value
   *          字段值
   */
  public void setItemField(int position, String fieldName, String value) {
    // Positions past the end of items are ignored, so a reply for a shrunk list is dropped.
    if (position < items.size()) {
      try {
        items.get(position).put(fieldName, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration lives between resume and pause, so events posted while paused do not reach this
    // activity. A share dialog still visible on return is closed.
    EventBus.getDefault().register(this);
    if (shareDialog != null) {
      if (shareDialog.isVisible()) {
        shareDialog.dismiss();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onBackPressed() {
    // Back always finishes this screen, including from the title bar back button.
    finish();
  }
}
