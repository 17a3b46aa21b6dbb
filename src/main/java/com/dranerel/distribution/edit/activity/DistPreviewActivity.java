/*
 * Shows an essay as a list of JSONObject items in a RecyclerView, and runs publishing, quoting or
 * re-editing from the share button. Each row delegate picks its layout from the item's "type".
 * Items come either from EditDataHolder's edit list or from an essay detail fetched by eid and
 * delivered to onEvent(DistBeanEssayDetail). Publishing validates the list, then uploads head and
 * img images one at a time through uploadPendingImages and onEvent(BeanImageUpload). submitEssay
 * then releases or alters the essay, and onEvent(DistBeanAddEssay) fills the head item with share
 * data. Server replies arrive as EventBus events, and the activity is registered only between
 * onResume and onPause. Item 0 is read as the head item throughout.
 */
package com.dranerel.distribution.edit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.BeanImageUpload;
import com.dranerel.distribution.bean.DistBeanAddEssay;
import com.dranerel.distribution.bean.DistBeanEssayDetail;
import com.dranerel.distribution.bean.DistBeanTextQuote;
import com.dranerel.distribution.edit.data.EditContentUtils;
import com.dranerel.distribution.edit.data.EditDataHolder;
import com.dranerel.distribution.edit.preview.DefaultPreviewItem;
import com.dranerel.distribution.edit.preview.HeadPreviewItem;
import com.dranerel.distribution.edit.preview.ImagePreviewItem;
import com.dranerel.distribution.edit.preview.ProductPreviewItem;
import com.dranerel.distribution.edit.preview.TextPreviewItem;
import com.dranerel.distribution.edit.widget.ShareDialog;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.api.service.DistImageApi;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.RebateHomeAdapter;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistPreviewActivity extends ApActivity {
    private TextView titleView;
    private View backView;
    private TextView shareView;

    /**
     * These four action values make initHeaderViews show the local edit list from EditDataHolder.
     */
    public final static String ACTION_NEW = "ACTION_NEW";
    public final static String ACTION_INCLUDE = "ACTION_INCLUDE";
    public final static String ACTION_REEDIT = "ACTION_REEDIT";
    public final static String ACTION_DRAFT = "ACTION_DRAFT";
    /**
     * Intent extra keys; the eid, can-quote flag and action are read in onCreate.
     */
    public final static String EXTRA_EID = "EXTRA_EID";
    public final static String EXTRA_CAN_QUOTE = "EXTRA_CAN_QUOTE";
    public final static String EXTRA_ISOWNER = "EXTRA_ISOWNER";
    public final static String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * These action values load an existing essay by eid and turn the share button into a quote or
     * modify button.
     */
    public final static String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";
    public final static String ENTER_FROM_REEDIT = "ENTER_FROM_REEDIT";

    /**
     * Must be non-null, because initHeaderViews calls action.equals directly.
     */
    private String action;


    private RecyclerView previewList;
    private RebateHomeAdapter<JSONObject> adapter;
    /**
     * Shared with the adapter, which wraps this same list, so every handler mutates it and then
     * notifies the adapter. Index 0 is the head item, and indexes double as upload extras.
     */
    private List<JSONObject> items;
    private TextView commissionView;
    private CheckBox checkBox;
    private ShareDialog shareDialog;
    private String eid;
    private String canQuote;

    private static final String TAG = DistPreviewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_dist_preview_activity);

        // The list must exist before initContentViews, because the adapter is built around this
        // instance.
        items = new ArrayList<JSONObject>();
        action = getIntent().getStringExtra(EXTRA_ACTION);
        eid = getIntent().getStringExtra(EXTRA_EID);
        canQuote = getIntent().getStringExtra(EXTRA_CAN_QUOTE);
        initContentViews();
    }

    /**
     * Parses head as one object and content as a JSON array, adding the head first and then each
     * array element in order. An empty content or the literal string "null" adds only the head.
     * For example, a content array of two objects adds three items. On a JSONException, items
     * already added stay in the list.
     */
    private void appendItems(String head, String content) {
        try {
            items.add(new JSONObject(head));
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                JSONArray list = new JSONArray(content);
                for (int i = 0; i < list.length(); i++) {
                    items.add(list.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initContentViews() {
        checkBox = (CheckBox) findViewById(R.id.checkBtn);
        // Starts checked only when canQuote is present and not "Y": "N" gives checked, while "Y"
        // or a missing value gives unchecked. Drafts always start unchecked. getPrivateFlag later
        // maps checked to "N".
        boolean checked = (!TextUtils.isEmpty(canQuote) && !"Y".equals(canQuote));
        if (ACTION_DRAFT.equals(action))
            checked = false;
        checkBox.setChecked(checked);

        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-edit opens DistEditActivity with the eid and ENTER_FROM_REEDIT, but only once
                // items have loaded.
                if (ENTER_FROM_REEDIT.equals(action)) {
                    if (items.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, DistEditActivity.class);
                        intent.putExtra(EXTRA_EID, TextUtils.isEmpty(eid) ? "" : eid);
                        intent.putExtra(EXTRA_ACTION, ENTER_FROM_REEDIT);
                        context.startActivity(intent);
                    }
                } else if (ENTER_FROM_INCLUDE.equals(action)) {
                    // do quote others action
                    DistEditApi.initService().quoteEssay(eid);
                    showLoadingDialog();
                } else if (!isLoadingDialogShowing()) {
                    // first check validate items
                    String result = EditContentUtils.validateEditList(context, items);
                    // validateEditList returns "1" for a valid list; any other string is the hint
                    // shown to the user.
                    if ("1".equals(result)) {
                        // go upload images
                        showLoadingDialog(getString(R.string.common_progress_title));
                        // True only when no image needs uploading; otherwise submitEssay is
                        // reached later from onEvent(BeanImageUpload) after the last upload.
                        boolean isFinish = uploadPendingImages();
                        if (isFinish) {
                            submitEssay();
                        }
                    } else {
                        ToastUtil2.showHint(context, result);
                    }
                }
            }
        });

        previewList = (RecyclerView) findViewById(R.id.previewRV);
        previewList.setItemAnimator(new DefaultItemAnimator());
        previewList.setLayoutManager(new LinearLayoutManager(this));
        previewList.setHasFixedSize(true);
        adapter = new RebateHomeAdapter<JSONObject>(this, items);
        // Delegates are matched by the item's type. DefaultPreviewItem takes every type the other
        // four reject.
        adapter.addItemViewDelegate(new HeadPreviewItem());
        adapter.addItemViewDelegate(new TextPreviewItem());
        adapter.addItemViewDelegate(new ImagePreviewItem());
        adapter.addItemViewDelegate(new ProductPreviewItem());
        adapter.addItemViewDelegate(new DefaultPreviewItem());
        previewList.setAdapter(adapter);

        // Runs after the adapter exists, because it notifies the adapter and sets the checkbox
        // text.
        initHeaderViews();
    }

    private void initHeaderViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        backView = findViewById(R.id.backBtn);
        // The same view as the shareBtn whose click listener is set above; here only its text and
        // visibility change.
        shareView = (TextView) findViewById(R.id.shareBtn);
        commissionView = (TextView) findViewById(R.id.commissionTV);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // For local actions, the list is replaced with a copy of EditDataHolder's edit list, and
        // the checkbox shows the HTML publish hint.
        if (action.equals(ACTION_NEW) || action.equals(ACTION_INCLUDE) || action.equals(ACTION_DRAFT) || action.equals(ACTION_REEDIT)) {
            titleView.setText(R.string.dist_edit_preview);
            items.clear();
            items.addAll(EditDataHolder.getInstance(context).getEditList());
            adapter.notifyDataSetChanged();
            checkBox.setText(Html.fromHtml(buildPublishHint()));
        } else {
            // Otherwise the detail is fetched only when an eid is present; the reply is handled in
            // onEvent(DistBeanEssayDetail).
            if (!TextUtils.isEmpty(eid)) {
                DistEditApi.initService().getEssayDetail2(eid);
                showLoadingDialog(getString(R.string.common_progress_title));
            }
            titleView.setText(R.string.dist_text_edit_detail);
            // while action is ENTER_FROM_INCLUDE or ENTER_FROM_REEDIT, change the share button text and hide the checkbox
            if (action.equals(ENTER_FROM_INCLUDE)) {
                shareView.setText(R.string.dist_edit_want_quote);
                checkBox.setVisibility(View.GONE);
            } else if (action.equals(ENTER_FROM_REEDIT)) {
                shareView.setText(R.string.dist_edit_want_mdf);
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two lines of colored HTML, rendered through Html.fromHtml as the checkbox label.
     */
    public String buildPublishHint() {
        return "<font color=#B01C40>" + getString(R.string.dist_edit_private_publishing) + "</font><br/>"
                + "<font color=#787b7f>" + getString(R.string.dist_edit_reward_coin) + "</font>";
    }

    /**
     * Builds a "head" item from the detail, with titleImg stored under both imgUrl and title_img,
     * then appends it and the content array through appendItems. On failure, only a non-empty desc
     * is shown.
     */
    public void onEvent(DistBeanEssayDetail bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            JSONObject item = null;
            try {
                item = new JSONObject();
                item.put("type", "head");
                item.put("title", bean.data.title);
                item.put("imgUrl", bean.data.titleImg);
                item.put("title_img", bean.data.titleImg);
                item.put("headimgurl", bean.data.headimgurl);
                item.put("nickName", bean.data.nickName);
                item.put("canQuote", bean.data.canQuote);
                item.put("readCount", bean.data.readCount);
                item.put("likeEssay", bean.data.likeEssay);
                item.put("eid", bean.data.eid);
                item.put("commission", bean.data.sumCommission);
                item.put("changeTime", bean.data.changeTime);
                // items is not cleared first, so the head lands at index 0 only when the list was
                // still empty.
                appendItems(item.toString(), bean.data.content);
                adapter.notifyDataSetChanged();
                // An empty sumCommission gives empty text, but the commission view is still made
                // visible.
                commissionView.setText(Html.fromHtml(
                        TextUtils.isEmpty(bean.data.sumCommission) ? "" : "<font color='#666666'>" + getString(R.string.every_commission1_prospect) + "</font>" + PriceFormatter.formatPrice(bean.data.sumCommission)
                ));
                commissionView.setVisibility(View.VISIBLE);
                // When quoting, the button is hidden if the essay has canQuote "N".
                if (action.equals(ENTER_FROM_INCLUDE) && "N".equals(bean.data.canQuote)) {
                    shareView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showMessage(context, bean.desc);
        }
    }

    /**
     * Scans the items in order and uploads the first head or img item that has no imgUrl, passing
     * its index as the extra. It returns false right after starting that upload, so uploads run
     * one at a time. It returns true only when every head and img item has an imgUrl. An encode or
     * upload exception is shown as an upload failure and closes the loading dialog; false is still
     * returned.
     */
    public boolean uploadPendingImages() {
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            if ("head".equals(item.optString("type")) || "img".equals(item.optString("type"))) {
                // upload the image if it has no remote url yet
                if (TextUtils.isEmpty(item.optString("imgUrl"))) {
                    try {
                        Logger.d(TAG, "position = " + i + " start upload");
                        Uri uri = Uri.parse(item.optString("imgUri"));
                        String baseFile = CameraUtil.fileToBase64(uri.getPath());
                        DistImageApi.initService().uploadImage(baseFile, null, i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil2.showMessage(context, getString(R.string.dist_edit_upload_image_failure));
                        dismissLoadingDialog();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Events arriving while the activity is not resumed are ignored. The extra is the item index
     * passed by uploadPendingImages. For example, with head (no imgUrl), text, img (no imgUrl):
     * the first call uploads index 0; its reply sets imgUrl there and uploads index 2; that reply
     * sets index 2, the next scan returns true, and submitEssay runs.
     */
    public void onEvent(BeanImageUpload bean) {
        if (isResumed()) {
            // upload image result
            if (bean.isSuccessCode()) {
                // Relies on extra being the Integer index given to uploadImage.
                int position = (Integer) bean.extra;
                setItemField(position, "imgUrl", bean.data.imgUrl);
                Logger.d(TAG, "position = " + position + "  upload success");
                boolean isFinish = uploadPendingImages();
                if (isFinish) {
                    submitEssay();
                }
            } else {
                // upload failure
                Logger.d(TAG, "upload failure");
                ToastUtil2.showMessage(context, getString(R.string.dist_edit_upload_image_failure));
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Title and title image come from the head item at index 0, and the body from
     * serializeEdits(true, items). With no eid, a new essay is released; otherwise the existing
     * one is altered. Both calls pass the private flag and "ISSUE".
     */
    public void submitEssay() {
        JSONObject head = items.get(0);
        String title = head.optString("title");
        String titleImg = head.optString("imgUrl");
        String mContent = EditContentUtils.serializeEdits(true, items);
        Logger.log("my save content:" + mContent);
        if (TextUtils.isEmpty(eid)) {
            DistEditApi.initService().releaseEssay(EditContentUtils.collectProductIds(items), title, titleImg, mContent, getPrivateFlag(), "ISSUE");
        } else {
            DistEditApi.initService().alterEssay(eid, EditContentUtils.collectProductIds(items), title, titleImg, mContent, getPrivateFlag(), "ISSUE");
        }
    }

    private String getPrivateFlag() {
        // Checked gives "N", unchecked gives "Y".
        return checkBox.isChecked() ? "N" : "Y";
    }

    /**
     * On success, a missing eid is set from the reply, so a later submitEssay alters this essay
     * instead of releasing a new one.
     */
    public void onEvent(DistBeanAddEssay bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            // release essay or alter essay success
            JSONObject head = items.get(0);
            if (TextUtils.isEmpty(eid)) {
                eid = bean.data.eid;
            }
            try {
                // The head item becomes the share payload: essay url for the current user, eid,
                // body text truncated by truncateText to 50, and the summed rebate as price.
                head.put("url", UrlHelper.getEssayUrl(bean.data.eid, AppPrefs.getUin()));
                head.put("eid", bean.data.eid);
                head.put("text", EditContentUtils.truncateText(EditContentUtils.serializeEdits(false, items), 50));
                head.put("price", String.valueOf(EditContentUtils.sumRebate(items)));
                if (!ACTION_REEDIT.equals(action)) {
                    // 修改文章不需要积分两个字
                    head.put("coin", bean.data.coinNum);
                }
                head.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An isQuote of "Y" shows the confirm-and-share dialog; any other value opens a
            // ShareDialog carrying the head item.
            if ("Y".equals(bean.data.isQuote)) {
                showSharedDialog();
            } else {
                shareDialog = new ShareDialog();
                shareDialog.setContent(head);
                shareDialog.show(getSupportFragmentManager(), "shareDialog");
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showMessage(context, bean.desc);
        }
    }

    /**
     * Server errors show a network error message. A success with result "Y" raises the head's
     * likeEssay by one (missing counts as 0, so 4 becomes 5 and missing becomes 1) and sets
     * hasLike "Y", which HeadPreviewItem reads for the liked icon and to stop further requests.
     */
    public void onEvent(DistBeanTextQuote bean) {
        if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(R.string.network_error));
        } else if (bean.isSuccessCode()) {
            if (!TextUtils.isEmpty(bean.data.result) && "Y".equals(bean.data.result)) {
                //点赞成功
                try {
                    int num = items.get(0).optInt("likeEssay");
                    items.get(0).put("likeEssay", num + 1);
                    items.get(0).put("hasLike", "Y");
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showMessage(context, bean.desc);
        }
    }

    /**
     * Positions at or beyond the list size are ignored. The adapter is not notified here.
     */
    public void setItemField(int position, String key, String value) {
        if (position < items.size()) {
            try {
                items.get(position).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showSharedDialog() {
        ConfirmDialog sharedDialog = new ConfirmDialog.DialogBuilder()
                .setContext(context)
                .setMessage(R.string.dist_preview_has_shared_essay)
                .setMessageGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCancelable(true)
                .setPositiveButtonText(R.string.essay_has_shared)
                .setPositiveButtonTextColor(getResources().getColor(R.color.dranerel_c3))
                .setCanceledOnTouchOutside(true)
                .build();

        // The positive button shares the head item's title, text and url, then registers a
        // listener that reports the chosen channel together with the head's eid.
        sharedDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // share preview
                    final JSONObject head = items.get(0);
                    ShareManager.getInstance((Activity) context, context).shareWithResId(head.optString("title"), head.optString("text"), head.optInt("imgUrl"), head.optString("url"), true);
                    ShareManager.getInstance((Activity) context, context).setOnChannelClickListener(new ShareManager.OnChannelClickListener() {
                        @Override
                        public void onChannelClick(String channel) {
                            // report the chosen share channel
                            DistShareApi2.initService().getShareEssay(head.optString("eid"), channel);
                        }
                    });
                }
            }
        });
        sharedDialog.show();
    }


    /**
     * Registering here pairs with unregistering in onPause. A ShareDialog still visible on resume
     * is dismissed, and any exception from that is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        try {
            if (null != shareDialog) {
                if (shareDialog.isVisible()) {
                    shareDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back just finishes the activity, whatever the loading state.
        finish();
    }
}
