/*
 * Edits a distribution essay held as a list of JSONObject rows. Row 0 is the head (title and
 * cover), the middle rows are text, img or product content, and the last row is normally a
 * "default" placeholder that shows the add buttons. EditAdapter renders and edits these rows in
 * place, and currentPosition records which row a photo pick or product search result must fill.
 * Server work is asynchronous over EventBus: getEssayDetail answers with DistBeanEssayDetail,
 * which parseItems turns into rows. Saving first uploads, one at a time, every head or img row
 * that lacks imgUrl through uploadPendingImages and onEvent(BeanImageUpload), then saveDraft sends
 * addEssay or updateEssay, answered by DistBeanAddEssay.
 */
package com.dranerel.distribution.edit.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.bean.BeanImageUpload;
import com.dranerel.distribution.bean.DistBeanAddEssay;
import com.dranerel.distribution.bean.DistBeanEssayDetail;
import com.dranerel.distribution.bean.DistBeanProductDetail;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.distribution.edit.data.EditContentUtils;
import com.dranerel.distribution.edit.data.EditDataHolder;
import com.dranerel.distribution.edit.widget.DistTextEditDialog;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.api.service.DistImageApi;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.ResourceUtils;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.dialog.SelectPhotoDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销编辑
 */
public class DistEditActivity extends ApActivity {
    /**
     * Intent extra holding a parcelable ProductDetail; onCreate turns it into a product row at
     * position 2.
     */
    public static final String ENTER_FROM_PRODUCT_DETAIL = "ENTER_FROM_PRODUCT_DETAIL";
    /**
     * Argument key under which showPhotoDialog passes its hasDelete flag to SelectPhotoDialog.
     */
    private static final String HAS_DELETE_KEY = "IS_HAS_DELETE";
    /**
     * Essay id extra. When eid is empty, saveDraft creates a new essay; otherwise it updates this
     * one. It is also forwarded to the preview.
     */
    public static final String EXTRA_EID = "EXTRA_EID";
    /**
     * Entry mode extra; an empty value means a brand-new essay, any of the ENTER_FROM_* values
     * below means an existing one.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String ENTER_FROM_DRAFT = "ENTER_FROM_DRAFT";
    public static final String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";
    public static final String ENTER_FROM_REEDIT = "ENTER_FROM_REEDIT";
    /**
     * onCreate rewrites this mode to ENTER_FROM_REEDIT after requesting the detail, so the preview
     * later receives ACTION_REEDIT for it.
     */
    public static final String ENTER_FROM_REEDIT_WITH_INCLUDE = "ENTER_FROM_REEDIT_WITH_INCLUDE";
    private static final String TAG = DistEditActivity.class.getSimpleName();
    /**
     * Cap on img rows, checked before a photo dialog opens; the add-product button reuses it as
     * the product cap.
     */
    private static final int MAX_PHOTO_COUNT = 20;

    private RecyclerView editRecyclerView;
    private EditAdapter adapter;
    private DistTextEditDialog textEditDialog;
    private SelectPhotoDialog photoDialog;
    private CameraUtil photoHelper;
    /**
     * Row index that the next photo result (onActivityResult) or product result (onEvent for a
     * search item) writes into; set just before the dialog or search screen opens.
     */
    private int currentPosition = 0;
    /**
     * Row model shared by the adapter and every edit method; index 0 must be the head row for
     * saveDraft, preview and bindHeader to work.
     */
    private List<JSONObject> items;
    private String action;
    private String eid;
    /**
     * Used only to hand SSO authorization results from onActivityResult to the UMeng social SDK.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * True when no detail load or draft save is in flight; the save button refuses to act while it
     * is false.
     */
    private boolean draftSaved = false;
    /**
     * Selects which exit dialog onBackPressed shows; set by any edit, photo result or product
     * insertion.
     */
    private boolean contentChanged = false;
    /**
     * Set by the exit dialog's confirm button so that a successful DistBeanAddEssay response
     * finishes the activity.
     */
    private boolean finishAfterSave = false;
    /**
     * Set when the preview is opened and cleared in onResume. While it is true, onPause
     * unregisters from EventBus.
     */
    private boolean previewing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResLayout.dist_edit_activity);
        // Registered before any request is sent, so the detail and upload responses posted on
        // EventBus reach the onEvent methods.
        EventBus.getDefault().register(this);

        items = new ArrayList<JSONObject>();
        photoHelper = new CameraUtil(this);

        action = getIntent().getStringExtra(EXTRA_ACTION);
        eid = getIntent().getStringExtra(EXTRA_EID);
        // New essay: start from a blank title, one empty text row and a placeholder, plus a random
        // bundled cover. Nothing is pending, so saving is allowed at once.
        if (TextUtils.isEmpty(action)) {
            items = createInitialItems();
            addDefaultCover();
            this.setTitle(getString(AppStrings.dist_text_edit_title));
            draftSaved = true;
        } else {
            this.setTitle(getString(AppStrings.dist_text_reedit_title));
            // Existing essay: the rows stay empty until the DistBeanEssayDetail event arrives and
            // parseItems fills them.
            if (action.equals(ENTER_FROM_REEDIT)) {
                DistEditApi.getInstance().getEssayDetail(eid);
            } else if (action.equals(ENTER_FROM_REEDIT_WITH_INCLUDE)) {
                action = ENTER_FROM_REEDIT;
                DistEditApi.getInstance().getEssayDetail(eid);
            } else if (action.equals(ENTER_FROM_DRAFT)) {
                DistEditApi.getInstance().getEssayDetail(eid);
            }
            // Blocks the save button until the detail response sets it back to true.
            draftSaved = false;
        }
        initViews();
        // For a new essay the list is [head, text, default], so position 2 is the placeholder; it
        // becomes the product row and a new placeholder is appended at 3.
        if (getIntent().hasExtra(ENTER_FROM_PRODUCT_DETAIL)) {
            addProductFromDetail((DistBeanProductDetail.ProductDetail) getIntent().getParcelableExtra(ENTER_FROM_PRODUCT_DETAIL));
        }
        Logger.d(TAG, "onCreate ----------------- ");
    }

    /**
     * Writes the title into the custom titleTV view of the layout instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(DistResId.titleTV)).setText(title);
    }

    /**
     * Appends rows to items; it does not clear the list. The result is the head object, then each
     * object of the content array, then a trailing placeholder. Example: content
     * "[{type:text},{type:img}]" gives [head, text, img, default]. An empty string, the literal
     * "null" or an empty array gives [head, text, default] so the editor always has one text row.
     * A JSONException stops parsing, leaving whatever was appended so far.
     */
    private void parseItems(String head, String content) {
        try {
            //解析头部，标题封面栏
            items.add(new JSONObject(head));
            //解析内容
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                JSONArray list = new JSONArray(content);
                if (list.length() > 0) {
                    for (int i = 0; i < (list.length()); i++) {
                        items.add((list.getJSONObject(i)));
                    }
                    // Every parsed essay ends with one "default" placeholder row so the add
                    // buttons show below the content.
                    items.add(EditContentUtils.createDefaultItem());
                } else {
                    items.add(EditContentUtils.createItem("text"));
                    items.add(EditContentUtils.createDefaultItem());
                }
            } else {
                items.add(EditContentUtils.createItem("text"));
                items.add(EditContentUtils.createDefaultItem());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        findViewById(DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(DistResId.addTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar "add text": the last row is normally the placeholder, so it is converted
                // into a text row in place, and insertItemAfterCurrent then appends a fresh
                // placeholder. Example: size 3 turns row 2 into text and adds a placeholder at 3.
                int position = adapter.getItemCount() - 1;
                putItemValue(position, "type", "text");
                insertItemAfterCurrent();
            }
        });
        findViewById(DistResId.addImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo dialog targets the last row; onActivityResult later turns that row
                // into an img row and appends a new placeholder.
                int position = adapter.getItemCount() - 1;
                // countItemsOfType skips row 0, so only content images count toward the limit of
                // 20.
                if (countItemsOfType("img") < MAX_PHOTO_COUNT) {
                    adapter.showPhotoDialog(position, false);
                } else {
                    ToastUtil2.showToast(context, getString(AppStrings.top_up_picture, String.valueOf(MAX_PHOTO_COUNT)));
                }
            }
        });

        findViewById(DistResId.previewBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // validateEditList returns "1" when the rows pass; any other value is a message to
                // show to the user.
                String result = EditContentUtils.validateEditList(context, items);
                if (result.equals("1")) {
                    previewing = true;
                    // The head row is tagged with hide=preview before the list is handed to
                    // EditDataHolder for the preview screen.
                    putItemValue(0, "hide", "preview");
                    EditDataHolder.getInstance(context).setEditList(items);
                    Intent intent = new Intent(context, DistPreviewActivity.class);
                    intent.putExtra(EXTRA_EID, eid);
                    // Maps the entry mode to the action string the preview expects. Empty becomes
                    // ACTION_NEW, and each known mode gets its ACTION_* name. Any other value is
                    // passed through unchanged.
                    String action = DistEditActivity.this.action;
                    if (TextUtils.isEmpty(DistEditActivity.this.action)) {
                        action = "ACTION_NEW";
                    } else if (DistEditActivity.this.action.equals(ENTER_FROM_DRAFT)) {
                        action = "ACTION_DRAFT";
                    } else if (DistEditActivity.this.action.equals(ENTER_FROM_REEDIT)) {
                        action = "ACTION_REEDIT";
                    } else if (DistEditActivity.this.action.equals(ENTER_FROM_INCLUDE)) {
                        action = "ACTION_INCLUDE";
                    }
                    intent.putExtra(EXTRA_ACTION, action);
                    // canQuote only exists on a head built from an essay detail; for a new essay
                    // optString yields an empty string.
                    intent.putExtra("EXTRA_CAN_QUOTE", items.get(0).optString("canQuote"));
                    startActivity(intent);
                } else {
                    ToastUtil2.showLongToast(context, result);
                }
            }
        });
        findViewById(DistResId.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // A detail load or an earlier save is still pending, so the user is asked to wait.
                if (!draftSaved) {
                    ToastUtil2.showToastRes(context, AppStrings.dist_edit_please_later);
                } else {
                    // An empty essay only gets an informational dialog and nothing is saved.
                    if (EditContentUtils.isEditEmpty(items)) {
                        new AlertDialog.Builder(context)
                                .setTitle(AppStrings.dist_tip)
                                .setMessage(AppStrings.dist_edit_draft_tip)
                                .setPositiveButton(AppStrings.confirm, null)
                                .show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle(AppStrings.dist_tip)
                                .setMessage(AppStrings.dist_edit_draft_modify_tip)
                                .setPositiveButton(AppStrings.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoadingDialog(getString(AppStrings.common_progress_title));
                                        // Returns true only when every image already has a server
                                        // URL. Otherwise one upload has been started, and
                                        // saveDraft runs later from onEvent(BeanImageUpload) once
                                        // the last upload succeeds.
                                        boolean isFinish = uploadPendingImages();
                                        if (isFinish) {
                                            saveDraft();
                                        }
                                    }
                                })
                                .setNegativeButton(AppStrings.cancel, null).show();
                    }
                }
            }
        });


        adapter = new EditAdapter();
        editRecyclerView = (RecyclerView) findViewById(DistResId.editRV);
        editRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        editRecyclerView.setItemAnimator(new DefaultItemAnimator());
        editRecyclerView.setAdapter(adapter);

    }

    /**
     * Starting rows for a new essay: head with an empty title, one empty text row, and the
     * trailing placeholder.
     */
    public List<JSONObject> createInitialItems() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(EditContentUtils.createTitleItem(""));
        list.add(EditContentUtils.createItem("text"));
        list.add(EditContentUtils.createDefaultItem());
        return list;
    }

    /**
     * Picks one of ten bundled covers, because nextInt(10)+1 ranges over 1 to 10, e.g.
     * bg_discovery_cover_7. It decodes the cover, saves it through CameraUtil to get a file Uri,
     * and stores it on the head row. Also used by the header's refresh button.
     */
    private void addDefaultCover() {
        String picName = "bg_discovery_cover_" + (new Random().nextInt(10) + 1);
        InputStream inputStream = getResources().openRawResource(ResourceUtils.getMipmapId(context, picName));
        Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cover needs a file Uri because uploadPendingImages reads the image back from
        // imgUri's path when uploading.
        Uri imgUri = CameraUtil.saveBitmap(mBitmap);
        putItemValue(0, "type", "head");
        putItemValue(0, "imgUri", imgUri.toString());
        // Clearing imgUrl marks the new cover as not yet uploaded, so the next save uploads it;
        // bindHeader shows imgUri while it is set.
        putItemValue(0, "imgUrl", "");
        putItemValue(0, "imagesize", photoHelper.getImageSize(imgUri.getPath()));
        Logger.d(TAG, "imgPath = " + imgUri.getPath());
        Logger.d(TAG, "imgUri = " + imgUri.toString());
    }

    /**
     * Scans for the first head or img row whose imgUrl is empty, starts uploading that file tagged
     * with the row index, and returns false at once. It returns true only when no such row exists.
     * Each successful upload event stores the URL and calls this again, so images upload one after
     * another. Example: [head(no url), text, img(no url), default] uploads row 0, then row 2, then
     * returns true. A read or encode failure shows a toast and closes the loading dialog, so no
     * save follows.
     */
    public boolean uploadPendingImages() {
        for (int i = 0; i < items.size(); i++) {
            JSONObject json = items.get(i);
            if (("head".equals(json.optString("type")) || "img".equals(json.optString("type")))
                    && TextUtils.isEmpty(json.optString("imgUrl"))) {
                try {
                    Logger.d(TAG, "position = " + i + " start upload");
                    Uri uri = Uri.parse(json.optString("imgUri"));
                    String baseFile = CameraUtil.fileToBase64(uri.getPath());
                    // The row index i is passed as the request's extra; onEvent(BeanImageUpload)
                    // reads it back to know which row the returned URL belongs to.
                    DistImageApi.getInstance().uploadImage(baseFile, null, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.showToast(context, getString(AppStrings.dist_edit_upload_image_failure));
                    dismissLoadingDialog();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Counts text rows over the whole list; bindItem hides a text row's remove button when this is
     * 1, so the essay keeps at least one text row.
     */
    public int countTextItems() {
        int textLength = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject json = items.get(i);
            if ("text".equals(json.optString("type"))) {
                textLength++;
            }
        }
        return textLength;
    }

    /**
     * Sends the head's title and uploaded cover URL, the serialized rows and the collected product
     * ids. It creates an essay when eid is empty and updates the existing one otherwise. It must
     * run only after uploadPendingImages returned true, so every image row already carries imgUrl.
     */
    public void saveDraft() {
        JSONObject head = items.get(0);
        String title = head.optString("title");
        String titleImg = head.optString("imgUrl");
        String mContent = EditContentUtils.serializeEdits(true, items);
        Logger.log("my save content:" + mContent);
        if (TextUtils.isEmpty(eid)) {
            DistEditApi.getInstance().addEssay(
                    EditContentUtils.collectProductIds(items),
                    title, titleImg, mContent, "Y", "DRAFT");
        } else {
            DistEditApi.getInstance().updateEssay(eid,
                    EditContentUtils.collectProductIds(items),
                    title, titleImg, mContent, "Y", "DRAFT");
        }
        // Blocks further saves until the DistBeanAddEssay response sets draftSaved back to true.
        draftSaved = false;
    }


    /**
     * Starts at index 1, so the head row is never counted; only content rows of the given type
     * are.
     */
    public int countItemsOfType(String type) {
        int num = 0;
        for (int i = 1; i < items.size(); i++) {
            JSONObject json = items.get(i);
            if (json.optString("type").equals(type)) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Upload results are ignored unless the activity is resumed. On success the returned URL is
     * written into the row named by bean.extra and the upload chain continues; the draft is saved
     * after the last image. On failure the chain stops with a toast and the loading dialog is
     * closed.
     */
    public void onEvent(BeanImageUpload bean) {
        if (this.isResumed()) {
            if (bean.isSuccessCode()) {
                int position = (Integer) bean.extra;
                putItemValue(position, "imgUrl", bean.data.imgUrl);
                Logger.d(TAG, "position = " + position + "  upload success");
                boolean isFinish = uploadPendingImages();
                if (isFinish) {
                    saveDraft();
                }
            } else {
                Logger.d(TAG, "upload failure");
                ToastUtil2.showToast(context, getString(AppStrings.dist_edit_upload_image_failure));
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Any response, success or failure, re-enables the save button. On success the returned eid is
     * kept, so later saves update this essay instead of creating another.
     */
    public void onEvent(DistBeanAddEssay bean) {
        draftSaved = true;
        if (bean.isSuccessCode()) {
            ToastUtil2.showToastRes(context, AppStrings.success_saved_draft);
            eid = bean.data.eid;
            // Set only by the exit dialog, so a save started from the back button also closes the
            // editor.
            if (finishAfterSave) {
                finish();
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showToast(context, bean.desc);
        }
        dismissLoadingDialog();
    }

    /**
     * Builds the head row from the essay detail and lets parseItems append the content rows and
     * placeholder. Any response re-enables saving.
     */
    public void onEvent(DistBeanEssayDetail bean) {
        dismissLoadingDialog();
        draftSaved = true;
        if (bean.isSuccessCode()) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "head");
                object.put("title", bean.data.title);
                // The existing cover URL is stored as imgUrl, so uploadPendingImages treats the
                // cover as already uploaded.
                object.put("imgUrl", bean.data.titleImg);
                object.put("title_img", bean.data.titleImg);
                object.put("headimgurl", bean.data.headimgurl);
                object.put("nickName", bean.data.nickName);
                object.put("canQuote", bean.data.canQuote);
                object.put("readCount", bean.data.readCount);
                object.put("likeEssay", bean.data.likeEssay);
                object.put("eid", bean.data.eid);
                object.put("commission", bean.data.sumCommission);
                object.put("changeTime", bean.data.changeTime);
                parseItems(object.toString(), bean.data.content);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showToast(context, bean.desc);
        }
    }

    /**
     * A product picked on the search screen arrives here while this activity is paused. onPause
     * keeps the registration unless a preview is open. The product fills the row recorded by
     * openProductSearch, whether that row was the placeholder or an existing product being
     * replaced. A new placeholder is appended only if the last row is no longer one.
     */
    public void onEvent(DistBeanProductSearchList.Item bean) {
        putItemValue(getCurrentPosition(), "type", "product");
        putItemValue(getCurrentPosition(), "itemCode", bean.itemCode);
        putItemValue(getCurrentPosition(), "itemTitle", bean.itemTitle);
        putItemValue(getCurrentPosition(), "mainIcon", bean.mainIcon);
        putItemValue(getCurrentPosition(), "salePrice", bean.salePrice);
        putItemValue(getCurrentPosition(), "rebateMoney", bean.rebateMoney);
        putItemValue(getCurrentPosition(), "sellingPoint", bean.sellingPoint);
        putItemValue(getCurrentPosition(), "warehouseName", bean.warehouseName);
        putItemValue(getCurrentPosition(), "rate", bean.rate);
        insertItemAfterCurrent();
        adapter.notifyDataSetChanged();
        contentChanged = true;
    }

    /**
     * Same fill as the search result, but always at position 2, the placeholder of a fresh [head,
     * text, default] list. The numeric price, rebate and rate are turned into strings with + "".
     */
    public void addProductFromDetail(DistBeanProductDetail.ProductDetail bean) {
        setCurrentPosition(2);
        putItemValue(getCurrentPosition(), "type", "product");
        putItemValue(getCurrentPosition(), "itemCode", bean.itemCode);
        putItemValue(getCurrentPosition(), "itemTitle", bean.itemTitle);
        putItemValue(getCurrentPosition(), "mainIcon", bean.mainIcon);
        putItemValue(getCurrentPosition(), "salePrice", bean.salePrice + "");
        putItemValue(getCurrentPosition(), "rebateMoney", bean.rebateMoney + "");
        putItemValue(getCurrentPosition(), "sellingPoint", bean.sellingPoint);
        putItemValue(getCurrentPosition(), "warehouseName", bean.warehouseName);
        putItemValue(getCurrentPosition(), "rate", bean.rate + "");
        insertItemAfterCurrent();
        adapter.notifyDataSetChanged();
        contentChanged = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult -----------------");
        // Marks the essay changed for every activity result, including a cancelled camera or
        // gallery.
        contentChanged = true;
        photoHelper.onActivityResult(requestCode, resultCode, data, new CameraUtil.PhotoCallback() {
            @Override
            public void onPhotoSaved(Uri uri) {
                int position = getCurrentPosition();
                Logger.d("--------------------------------------------- " + uri);
                // The picked or taken photo replaces the content of the row recorded by
                // showPhotoDialog, whatever type it had before.
                putItemValue(position, "type", "img");
                // Clearing imgUrl makes uploadPendingImages upload this new file on the next save.
                putItemValue(position, "imgUrl", "");
                putItemValue(position, "imgUri", uri.toString());
                putItemValue(position, "imagesize", photoHelper.getImageSize(uri.getPath()));
                // Row 0 is the head's cover, which needs no placeholder after it; any other row
                // gets a trailing placeholder if the last row is not one.
                if (position != 0) {
                    insertItemAfterCurrent();
                }
                Logger.d("onActivityResult mPosition = " + position);
                adapter.notifyDataSetChanged();
            }
        });

        // Forwards results belonging to a UMeng SSO login request to its handler; results for
        // other request codes yield no handler.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        Logger.d(" mPosition = " + currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Looks only at the last row, not at currentPosition. It appends a placeholder only when the
     * last row is not already "default", so at most one trailing placeholder exists. The full
     * rebind after the insert refreshes the positions captured by every row's click listeners. An
     * empty list makes the index -1 and the exception is caught.
     */
    public void insertItemAfterCurrent() {
        hideInput();
        try {
            int position = adapter.getItemCount() - 1;
            JSONObject jsonObject = items.get(position);
            if (!"default".equals(jsonObject.optString("type"))) {
                items.add(position + 1, EditContentUtils.createDefaultItem());
                adapter.notifyItemInserted(position + 1);
                editRecyclerView.smoothScrollToPosition(position + 1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row if the index is in range. If fewer than two rows remain, a placeholder is
     * added back after the head. Example: [head, img] minus row 1 becomes [head], then [head,
     * default]. The full rebind is needed because bindItem's listeners captured the old positions.
     */
    public void removeItem(int position) {
        contentChanged = true;
        hideInput();
        if (items.size() > position) {
            items.remove(position);
        }
        if (items.size() < 2) {
            items.add(EditContentUtils.createDefaultItem());
        }
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Silently ignores a position at or beyond the list size; a negative position is not guarded.
     */
    public void putItemValue(int position, String key, String value) {
        if (position < items.size()) {
            try {
                items.get(position).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void hideInput() {
    }

    @Override
    public void onBackPressed() {
        hideInput();
        // No changes: ask only whether to leave; the dialog handles only the positive button,
        // which finishes.
        if (!contentChanged) {
            final ConfirmDialog mDialog = new ConfirmDialog.DialogBuilder().setContext(context)
                    .setTitle(AppStrings.dist_tip)
                    .setTitleGravity(Gravity.CENTER).setMessage(AppStrings.dist_edit_exit_tip)
                    .setMessageGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true))
                    .setPositiveButton(AppStrings.confirm).setNegativeButton(AppStrings.cancel)
                    .setCanceledOnTouchOutside(true).create();
            mDialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mDialog.dismiss();
                        finish();
                    }
                }
            });
            mDialog.show();
        } else {
            final ConfirmDialog mDialog = new ConfirmDialog.DialogBuilder().setContext(context)
                    .setTitle(AppStrings.dist_tip)
                    .setTitleGravity(Gravity.CENTER).setMessage(AppStrings.dist_edit_exit_modify_tip)
                    .setMessageGravity(Gravity.CENTER).setCancelable(Boolean.valueOf(true))
                    .setPositiveButton(AppStrings.confirm).setNegativeButton(AppStrings.cancel)
                    .setCanceledOnTouchOutside(true).create();
            mDialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Save then leave: the activity finishes when the DistBeanAddEssay success
                        // arrives, after any pending image uploads.
                        finishAfterSave = true;
                        showLoadingDialog(getString(AppStrings.common_progress_title));
                        boolean isFinish = uploadPendingImages();
                        if (isFinish) {
                            saveDraft();
                        }
                        mDialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        finish();
                    }
                }
            });
            mDialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Returning from any screen ends preview mode, and the EventBus registration dropped by
        // onPause is restored; the isRegistered check avoids registering twice after onCreate.
        previewing = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only the preview causes unregistering. Other screens opened from here, such as camera,
        // gallery or product search, keep the subscription so their EventBus results still reach
        // this activity.
        if (previewing && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the subscription may already have been dropped in onPause.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Logger.d(TAG, "onDestroy -----------------");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged -----------------");
    }

    /**
     * Row 0 uses the header layout and every other row uses one shared item layout whose widgets
     * are shown or hidden by type. Listeners are re-set on each bind with the row index captured,
     * which is why the activity rebinds everything after inserts and removals.
     */
    public class EditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public int getItemViewType(int position) {
            return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // Inflating with a null parent drops the layout's own root params, so setFullWidth
                // supplies match-parent width and wrap-content height.
                View view = View.inflate(parent.getContext(), DistResLayout.dist_edit_header_item, null);
                setFullWidth(view);
                return new HeaderViewHolder(view);
            } else {
                View view = View.inflate(parent.getContext(), DistResLayout.dist_edit_item, null);
                setFullWidth(view);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder, position);
            } else if (holder instanceof ItemViewHolder) {
                bindItem((ItemViewHolder) holder, position);
            }

        }

        private void setFullWidth(View view) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            private EditText titleEdit;
            private TextView countText;
            public SimpleDraweeView headerImage;
            private View addImageButton;
            private final ImageView refreshImageButton;
            /**
             * Kept so the next bind can detach it before setText; otherwise the programmatic
             * setText would mark the essay changed, and recycled holders would stack several
             * watchers.
             */
            private TextWatcher titleWatcher;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                titleEdit = (EditText) itemView.findViewById(DistResId.titleET);
                countText = (TextView) itemView.findViewById(DistResId.countTV);
                addImageButton = itemView.findViewById(DistResId.addImgBtn);
                refreshImageButton = (ImageView) itemView.findViewById(DistResId.refreshImgBtn);
                headerImage = (SimpleDraweeView) itemView.findViewById(DistResId.headerImgIV);
            }
        }

        /**
         * One holder type serves placeholder, text, image and product rows; bindItem decides which
         * of these views are visible.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout editLayout;
            public LinearLayout editFrameLayout;
            public TextView editText;
            public SimpleDraweeView editImage;
            public RelativeLayout imageLayout;
            public TextView editImageText;
            public View addTextButton;
            public View addImageButton;
            public View addProductButton;
            public View addLineButton;
            public View removeLineButton;
            public View editLineButton;
            public View confirmLineButton;
            public View productLayout;
            public SimpleDraweeView productLogo;
            public TextView productName;
            public TextView productPrice;
            public TextView commissionText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                editLayout = (LinearLayout) itemView.findViewById(DistResId.editLayout);
                editFrameLayout = (LinearLayout) itemView.findViewById(DistResId.editFrameLL);
                editText = (TextView) itemView.findViewById(DistResId.editET);
                editImage = (SimpleDraweeView) itemView.findViewById(DistResId.editIV);
                imageLayout = (RelativeLayout) itemView.findViewById(DistResId.imageRL);
                editImageText = (TextView) itemView.findViewById(DistResId.editImageTV);
                addTextButton = itemView.findViewById(DistResId.addTextBtn);
                addImageButton = itemView.findViewById(DistResId.addImageBtn);
                addProductButton = itemView.findViewById(DistResId.addProductBtn);
                addLineButton = itemView.findViewById(DistResId.addLineBtn);
                removeLineButton = itemView.findViewById(DistResId.removeLineBtn);
                editLineButton = itemView.findViewById(DistResId.editLineBtn);
                confirmLineButton = itemView.findViewById(DistResId.confitmLineBtn);
                productLayout = itemView.findViewById(DistResId.productLayout);
                productLogo = (SimpleDraweeView) itemView.findViewById(DistResId.pLogoIV);
                productName = (TextView) itemView.findViewById(DistResId.pNameTV);
                productPrice = (TextView) itemView.findViewById(DistResId.pPriceTV);
                commissionText = (TextView) itemView.findViewById(DistResId.commissionTV);
            }
        }


        /**
         * The header binds the title and cover of row 0. The photo button opens the picker for row
         * 0, and onActivityResult then replaces the cover without adding a placeholder.
         */
        private void bindHeader(final DistEditActivity.EditAdapter.HeaderViewHolder holder, final int position) {
            JSONObject json = items.get(position);
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog(position, false);
                }
            };
            holder.addImageButton.setOnClickListener(onClick);
            // Detaching the old watcher first keeps the following setText from firing
            // afterTextChanged and setting contentChanged.
            if (holder.titleWatcher != null) {
                holder.titleEdit.removeTextChangedListener(holder.titleWatcher);
            }
            holder.titleEdit.setText(json.optString("title"));
            String url = json.optString("imgUrl");
            String uri = json.optString("imgUri");
            Logger.d(TAG, "show titleImage = " + (TextUtils.isEmpty(uri) ? url : uri));
            // A local imgUri, present for a freshly picked or default cover, takes precedence over
            // the server imgUrl.
            ImageLoader.displayUrl(holder.headerImage, TextUtils.isEmpty(uri) ? url : uri);
            holder.refreshImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentChanged = true;
                    // Swaps in another random bundled cover, which must be uploaded again on the
                    // next save, and rebinds to show it.
                    addDefaultCover();
                    notifyDataSetChanged();
                }
            });
            // Limits the title to 20 characters.
            holder.titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            holder.countText.setVisibility(View.GONE);
            holder.titleEdit.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke stores the trimmed title into row 0 and marks the essay
                    // changed.
                    putItemValue(0, "title", holder.titleEdit.getText().toString().trim());
                    contentChanged = true;
                }
            });
        }

        /**
         * Every widget is first hidden, then only those for this row's type are shown, because
         * recycled holders may still show views from another type.
         */
        private void bindItem(final DistEditActivity.EditAdapter.ItemViewHolder holder, final int position) {
            final JSONObject json = items.get(position);
            setViewVisible(holder.editFrameLayout, false);
            setViewVisible(holder.editText, false);
            setViewVisible(holder.editImage, false);
            setViewVisible(holder.imageLayout, false);
            setViewVisible(holder.editImageText, false);
            setViewVisible(holder.addLineButton, false);
            setViewVisible(holder.removeLineButton, false);
            setViewVisible(holder.editLineButton, false);
            setViewVisible(holder.confirmLineButton, false);
            setViewVisible(holder.productLayout, false);
            if ("default".equals(json.optString("type"))) {
                setViewVisible(holder.editFrameLayout, true);
            } else {
                if ("text".equals(json.optString("type"))) {
                    setViewVisible(holder.editText, true);
                    // With a single text row the remove button stays hidden, so the essay always
                    // keeps one text row.
                    if (1 == countTextItems()) {
                        setViewVisible(holder.removeLineButton, false);
                    } else {
                        setViewVisible(holder.removeLineButton, true);
                    }
                    String text;
                    text = json.optString("text");
                    try {
                        // Stored text is URL-decoded for display, e.g. "a%20b" shows as "a b". If
                        // decoding throws, the raw stored value is shown.
                        text = URLDecoder.decode(text, "UTF-8");
                    } catch (Exception e) {
                        if (TextUtils.isEmpty(text)) {
                            text = "";
                        }
                        e.printStackTrace();
                    }
                    holder.editText.setText(text);
                } else if ("img".equals(json.optString("type"))) {
                    setViewVisible(holder.editImage, true);
                    setViewVisible(holder.imageLayout, true);
                    setViewVisible(holder.editImageText, true);
                    // Image rows get no remove button here; they are deleted through the photo
                    // dialog opened from editImageText, which offers a delete option.
                    setViewVisible(holder.removeLineButton, false);
                    // The local imgUri is preferred, and the server imgUrl is used only when no
                    // local file is recorded; nothing is loaded when both are empty.
                    String url = json.optString("imgUri");
                    if (TextUtils.isEmpty(url)) {
                        url = json.optString("imgUrl");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.displayUri(holder.editImage, Uri.parse(url));
                    }
                } else if ("product".equals(json.optString("type"))) {
                    setViewVisible(holder.productLayout, true);
                    setViewVisible(holder.removeLineButton, true);

                    holder.productLogo.setImageURI(Uri.parse(json.optString("mainIcon")));
                    holder.productName.setText(json.optString("itemTitle"));
                    holder.productPrice.setText(PriceFormatter.formatPrice(json.optString("salePrice")));
                    holder.commissionText.setText(json.optString("rebateMoney"));
                }
                setViewVisible(holder.editFrameLayout, false);
            }

            // Click Listeners
            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextEditDialog(position, holder);
                }
            });
            holder.editImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.editImage.requestFocus();
                    return true;
                }
            });
            holder.productLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.productLayout.requestFocus();
                    return true;
                }
            });
            holder.editLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read when the button is clicked, so the action follows the row's
                    // current type: text opens the text dialog, img the photo picker, and product
                    // the product search.
                    if ("text".equals(json.optString("type"))) {
                        showTextEditDialog(position, holder);
                    } else if ("img".equals(json.optString("type"))) {
                        showPhotoDialog(position, false);
                    } else if ("product".equals(json.optString("type"))) {
                        openProductSearch(position);
                    }
                }
            });
            // On a placeholder row this converts the row into an empty text row in place and opens
            // the text dialog for it.
            holder.addTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewVisible(holder.editFrameLayout, false);
                    setViewVisible(holder.editText, true);
                    putItemValue(position, "type", "text");
                    holder.editText.setText("");
                    showTextEditDialog(position, holder);
                }
            });
            holder.addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countItemsOfType("img") < MAX_PHOTO_COUNT) {
                        showPhotoDialog(position, false);
                    } else {
                        ToastUtil2.showToast(context, getString(AppStrings.top_up_picture, String.valueOf(MAX_PHOTO_COUNT)));
                    }
                }
            });
            holder.addProductButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Products are capped by the same MAX_PHOTO_COUNT of 20 and show the same
                    // limit message as images.
                    if (countItemsOfType("product") < MAX_PHOTO_COUNT) {
                        openProductSearch(position);
                    } else {
                        ToastUtil2.showToast(context, getString(AppStrings.top_up_picture, String.valueOf(MAX_PHOTO_COUNT)));
                    }
                }
            });
            holder.addLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertItemAfterCurrent();
                }
            });
            holder.editImageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with the delete option enabled, so the user can replace or
                    // remove this image row.
                    showPhotoDialog(position, true);
                }
            });
            holder.removeLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(position);
                }
            });
            holder.confirmLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                }
            });
        }

        /**
         * A new dialog is created each time, seeded with the text currently shown in the row. On
         * confirm the text is stored on the row and the whole list is rebound.
         */
        private void showTextEditDialog(final int position, final ItemViewHolder holder) {
            textEditDialog = new DistTextEditDialog();
            textEditDialog.setEditContent(holder.editText.getText().toString(), new DistTextEditDialog.OnTextConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    contentChanged = true;
                    putItemValue(position, "text", text);
                    adapter.notifyDataSetChanged();
                }
            });
            textEditDialog.show(getSupportFragmentManager(), "DistTextEditDialog");
        }

        /**
         * The row index is recorded first because the camera or gallery result arrives later in
         * onActivityResult, which reads it back. Any button in the dialog dismisses it. Delete
         * removes the row at once, while take and pick show a toast if the camera or gallery
         * cannot be opened.
         */
        private void showPhotoDialog(final int position, boolean hasDelete) {
            setCurrentPosition(position);
            photoDialog = new SelectPhotoDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean(HAS_DELETE_KEY, hasDelete);
            photoDialog.setArguments(bundle);
            photoDialog.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (DistResId.btn_take_photo == id) {
                        try {
                            photoHelper.takePhoto();
                        } catch (Exception e) {
                            ToastUtil2.showToast(context, getString(AppStrings.dist_edit_open_camera_failure));
                        }
                    } else if (DistResId.btn_pick_photo == id) {
                        try {
                            photoHelper.pickPhoto();
                        } catch (Exception e) {
                            ToastUtil2.showToast(context, getString(AppStrings.dist_edit_open_gallery_failure));
                        }
                    } else if (DistResId.btn_delete == id) {
                        removeItem(position);
                    }
                    photoDialog.dismiss();
                }
            });
            photoDialog.show(getSupportFragmentManager(), "SelectPhotoDialog");
        }

        /**
         * 打开商品选择页面
         */
        private void openProductSearch(int position) {
            // Records the row to fill and passes the ids of products already in the essay. The
            // choice comes back as an EventBus item event rather than an activity result.
            Logger.d("position:" + position);
            setCurrentPosition(position);
            Intent intent = new Intent(context, DistProductSearchActivity.class);
            intent.putExtra("ENTER_ACTION", "ENTER_EDIT_ESSAY");
            intent.putExtra("EXTRA_PIDS", EditContentUtils.collectProductIds(items));
            startActivity(intent);
        }

        /**
         * GONE rather than INVISIBLE, so hidden widgets take no space in the row.
         */
        private void setViewVisible(View view, boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }
}
