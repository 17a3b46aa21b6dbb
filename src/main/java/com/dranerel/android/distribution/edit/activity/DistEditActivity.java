package com.dranerel.android.distribution.edit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.BitmapUtils;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.edit.util.DistEditUtil;
import com.dranerel.android.distribution.edit.util.EssayPreviewManager;
import com.dranerel.android.distribution.edit.widget.DistTextEditDialog;
import com.dranerel.android.distribution.edit.widget.SelectPhotoDialog;
import com.dranerel.android.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.base.util.ResourceUtils;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.edit.bean.DistAddEssay;
import com.dranerel.lib.distribution.edit.bean.DistEssayInfo;
import com.dranerel.lib.distribution.edit.bean.DistUploadImage;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.module.product.bean.ProductGetProduct;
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
 * 发现文章的编辑页面
 *
 */
public class DistEditActivity extends ApActivity {
    /**
     * Intent key for the entry mode; its value is compared with the ENTER_FROM_* constants, and a
     * missing or empty value means a brand-new essay.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_CAN_QUOTE = "EXTRA_CAN_QUOTE";
    /**
     * 转发进来的编辑文章
     */
    public static final String ENTER_FROM_INCLUDE = "ENTER_FROM_INCLUDE";

    /**
     * 重新编辑已发布的文章
     */
    public static final String ENTER_FROM_REEDIT = "ENTER_FROM_REEDIT";

    /**
     * 重新编辑文章,需先加载文章内容
     */
    public static final String ENTER_FROM_REEDIT_WITH_INCLUDE = "ENTER_FROM_REEDIT_WITH_INCLUDE";

    /**
     * 重新编辑草稿文章
     */
    public static final String ENTER_FROM_DRAFT = "ENTER_FROM_DRAFT";

    /**
     * 从商品详情中进来的编辑文章
     */
    public static final String ENTER_FROM_PRODUCT = "ENTER_FROM_PRODUCT";
    /**
     * 文章图片内容上限
     */
    private static final int MAX_PICTURE_COUNT = 20;

    /**
     * 重新编辑的文章e_id
     */
    public static final String EXTRA_EID = "EXTRA_EID";

    /**
     * 重新编辑的草稿文章d_id
     */
    public static final String EXTRA_DID = "EXTRA_DID";

    /**
     * 重新编辑的文章channel
     */
    public static final String EXTRA_CHAN = "EXTRA_CHAN";

    /**
     * 重新编辑的文章标题json
     */
    public static final String EXTRA_HEAD = "EXTRA_HEAD";

    /**
     * 重新编辑的文章内容json
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

    private static final String TAG = DistEditActivity.class.getSimpleName();
    private static final String PICTURE_DIR = Environment.getExternalStorageDirectory() + "/sampleapp/essay/picture";


    private RecyclerView recyclerView;
    private DistEditAdapter adapter;

    /**
     * Rows backing the adapter, with index 0 holding the header and the rest keyed by "type";
     * every edit is written here and the adapter reads it on each bind, so this list is the single
     * source of the essay's state.
     */
    private List<JSONObject> items;

    /**
     * Starts the camera and gallery, turns their results into URIs inside onActivityResult, and
     * measures images for the "imagesize" field.
     */
    private BitmapUtils imageHelper;
    private DistTextEditDialog textEditDialog;
    private SelectPhotoDialog selectPhotoDialog;

    /**
     * Row that a pending image pick or product search targets; it is set before leaving the screen
     * and read when the result returns, because the result itself carries no position.
     */
    private int clickPosition = 0;
    /**
     * Set by the row focus listeners to whether the most recent focus change gained focus.
     */
    private boolean editFocused = false;


    private String action;//页面行为识别

    private String channel;//文章的channel

    private String eid;//文章eid

    private String did;//草稿箱id

    private String draftTitle;

    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * False while an essay is still being fetched or a save request is outstanding, and the save
     * button then only shows a wait message. onCreate sets it for lists filled locally; the
     * essay-info and add-essay replies set it again.
     */
    private boolean canSave = false;

    /**
     * True when the back dialog asked to save and leave once pending uploads are done.
     */
    private boolean finishAfterSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_edit_activity);
        // Registering before the fetch requests below lets this activity receive their
        // DistEssayInfo replies.
        EventBus.getDefault().register(this);

        items = new ArrayList<JSONObject>();
        imageHelper = new BitmapUtils(this);

        action = getIntent().getStringExtra(EXTRA_ACTION);
        channel = getIntent().getStringExtra(EXTRA_CHAN);
        eid = getIntent().getStringExtra(EXTRA_EID);
        did = getIntent().getStringExtra(EXTRA_DID);

        // No action means a new essay: header, one text row and a trailing placeholder, with a
        // random bundled cover put into the header.
        if (TextUtils.isEmpty(action)) {
            items = createDefaultItems();
            addCoverImage();
            setTitle(getString(R.string.dist_text_edit_title));
            canSave = true;
        } else {
            setTitle(getString(R.string.dist_text_reedit_title));

            if (action.equals(ENTER_FROM_REEDIT)) {      //直接使用传入的文章内容

                String head = getIntent().getStringExtra(EXTRA_HEAD);
                String content = getIntent().getStringExtra(EXTRA_CONTENT);
                loadEssay(head, content);
                canSave = true;
            } else if (action.equals(ENTER_FROM_REEDIT_WITH_INCLUDE)) {  //按eid加载文章内容

                // Rewritten so preview and save later treat this entry like ENTER_FROM_REEDIT once
                // the fetched content is loaded.
                action = ENTER_FROM_REEDIT;

                DistEditManager.getInstance(getApplicationContext()).getEssayInfo(eid);
                // Saving stays blocked until onEvent(DistEssayInfo) fills the list.
                canSave = false;
            } else if (action.equals(ENTER_FROM_DRAFT)) {   //草稿箱文章

                // Drafts are fetched by their draft id through the same call that the eid path
                // uses.
                DistEditManager.getInstance(getApplicationContext()).getEssayInfo(did);
                canSave = false;
            }
        }
        // setupViews creates the adapter, so addProduct below, which notifies the adapter, has to
        // run after it.
        setupViews();

        if (getIntent().hasExtra(ENTER_FROM_PRODUCT)) {
            addProduct((ProductGetProduct) getIntent().getParcelableExtra(ENTER_FROM_PRODUCT));
        }

        Logger.d(TAG, "onCreate ----------------- ");
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        TextView titleTV = (TextView) findViewById(R.id.titleTV);
        titleTV.setText(title);
    }


    /**
     * Appends the header and each content row to items, then one trailing placeholder; an empty
     * content array gets a blank text row before the placeholder. It appends without clearing
     * items. A malformed head or content stops at the JSONException, keeping whatever was already
     * appended.
     */
    private void loadEssay(String head, String content) {
        try {
            items.add(new JSONObject(head));

            JSONArray list = new JSONArray(content);

            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    items.add(list.getJSONObject(i));
                }

                items.add(DistEditUtil.createEmptyItem());
            } else {
                items.add(DistEditUtil.createItem("1"));
                items.add(DistEditUtil.createEmptyItem());
            }
            // Maps the header's can_quote value: empty gives false, "0" gives true, "1" gives
            // false, and any other value falls back to Boolean.parseBoolean, so "true" gives true
            // and everything else false.
            String canQuote = items.get(0).optString("can_quote");

            boolean isQuote = Boolean.parseBoolean(canQuote);

            if (TextUtils.isEmpty(canQuote)) {
                isQuote = false;
            } else if (canQuote.equals("0")) {
                isQuote = true;
            } else if (canQuote.equals("1")) {
                isQuote = false;
            }
            EssayPreviewManager.getInstance(appContext).setCanQuote(isQuote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.addTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The last row is the trailing placeholder; making it a text row and then
                // appending yields a fresh placeholder, e.g. [header, text, empty] becomes
                // [header, text, text, empty].
                final int position = adapter.getItemCount() - 1;
                updateItem(position, "type", "1");
                insertItemAfterCurrent();
            }
        });
        findViewById(R.id.addImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = adapter.getItemCount() - 1;
                // The header cover is not counted, because countItemsOfType starts at index 1.
                if (countItemsOfType("2") < MAX_PICTURE_COUNT) {
                    // The picked image lands in the last row through clickPosition and
                    // onActivityResult.
                    adapter.pickImage(position);
                } else {
                    ToastUtils.show(appContext, getString(R.string.top_up_picture, MAX_PICTURE_COUNT));
                }
            }
        });

        findViewById(R.id.previewBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking focus away commits the header title, which reaches items only on focus
                // loss, before the content is checked.
                hideKeyboard();

                // checkContent returns "1" when the content passes; any other value is a message
                // shown to the user.
                String result = DistEditUtil.checkContent(appContext, items);
                if (result.equals("1")) {
                    Logger.d(TAG, "getCommission = " + DistEditUtil.getCommission(items));
                    EssayPreviewManager previewManager = EssayPreviewManager.getInstance(appContext);
                    String url = previewManager.createPreviewFile(DistEditUtil.toPreviewContent(items));
                    previewManager.setItems(items);

                    previewManager.setEid(eid);
                    Logger.log("DistEditActivity>>>>>>>setEid:" + eid);

                    final Intent intent = new Intent(appContext, DistPreviewActivity.class);
                    intent.putExtra(DistEditActivity.EXTRA_EID, eid);
                    intent.putExtra(DistEditActivity.EXTRA_DID, did);
                    // Maps the entry mode to the preview's action names; an action matching none
                    // of these is passed through unchanged.
                    String act = action;
                    if (TextUtils.isEmpty(action)) {
                        act = "ACTION_NEW";
                    } else if (action.equals(DistEditActivity.ENTER_FROM_DRAFT)) {
                        act = "ACTION_DRAFT";
                    } else if (action.equals(DistEditActivity.ENTER_FROM_REEDIT)) {
                        act = "ACTION_REEDIT";
                    } else if (action.equals(DistEditActivity.ENTER_FROM_INCLUDE)) {
                        act = "ACTION_INCLUDE";
                    }
                    intent.putExtra(DistEditActivity.EXTRA_ACTION, act);
                    intent.putExtra("EXTRA_URL", "file://" + url);
                    startActivity(intent);
                } else {
                    ToastUtils.showError(appContext, result);
                }
            }
        });

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (!canSave) {
                    ToastUtils.showRes(appContext, R.string.dist_edit_please_later);
                } else {
                    // Empty content only gets an informational dialog; nothing is uploaded or
                    // saved.
                    if (DistEditUtil.isEmptyContent(items)) {
                        new AlertDialog.Builder(appContext)
                                .setTitle(R.string.app_tip)
                                .setMessage(R.string.dist_edit_draft_tip)
                                .setPositiveButton(R.string.text_confirm, null)
                                .show();
                    } else {
                        new AlertDialog.Builder(appContext)
                                .setTitle(R.string.app_tip)
                                .setMessage(R.string.dist_edit_draft_modify_tip)
                                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoading(getString(R.string.common_progress_title));
                                        // True only when no image is waiting; otherwise the save
                                        // happens later in onEvent(DistUploadImage) after the last
                                        // upload. finishAfterSave stays false on this path, so the
                                        // screen stays open.
                                        boolean isFinish = uploadNextImage();
                                        if (isFinish)
                                            saveEssay();
                                    }
                                })
                                .setNegativeButton(R.string.text_cancel, null)
                                .show();
                    }
                }
            }
        });

        // Built after the button listeners; rows are created from items on the first layout pass.
        adapter = new DistEditAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.editRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Default list for a new essay: empty header, one text row, and the trailing placeholder the
     * add buttons act on.
     */
    public List<JSONObject> createDefaultItems() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(DistEditUtil.createHeader(""));
        list.add(DistEditUtil.createItem("1"));
        list.add(DistEditUtil.createEmptyItem());

        return list;
    }

    /**
     * nextInt(10) yields 0 to 9, so the name ends in 1 to 10, e.g. 4 gives bg_discovery_cover_5.
     */
    private void addCoverImage() {
        String picName = "bg_discovery_cover_" + (new Random().nextInt(10) + 1);
        InputStream inputStream = getResources().openRawResource(ResourceUtils.getResourceId(appContext, picName));
        Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bundled bitmap is written to a file so the cover can be uploaded the same way as a
        // picked image.
        Uri imgUri = BitmapUtils.saveBitmap(mBitmap);
        updateItem(0, "type", "2");
        updateItem(0, "imgUri", imgUri.toString());
        // Clearing imgUrl marks the header image as pending, so the next save uploads it.
        updateItem(0, "imgUrl", "");
        updateItem(0, "imagesize", imageHelper.getImageSize(imgUri.getPath()));
        Logger.d(TAG, "imgPath = " + imgUri.getPath());
        Logger.d(TAG, "imgUri = " + imgUri.toString());
    }

    /**
     * 上传下一张尚未上传的图片，全部已上传时返回true
     */
    public boolean uploadNextImage() {
        boolean finished = false;
        // Scans from index 0, so the header cover is uploaded along with content images; a row of
        // type "2" with an empty imgUrl is pending.
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            if (item.optString("type").equals("2") && TextUtils.isEmpty(item.optString("imgUrl"))) {
                try {
                    Logger.d(TAG, "position = " + i + " start upload");
                    Uri uri = Uri.parse(item.optString("imgUri"));
                    String base64DigestedStr = BitmapUtils.encodeFileToBase64(uri.getPath());
                    // The row index travels as the order number so the reply can be written back
                    // to the same row, and the method returns after starting one upload. E.g.
                    // pending images at rows 0 and 3: the first call uploads row 0, its reply
                    // uploads row 3, and the call after that finds none and returns true.
                    DistEditManager.getInstance(getApplicationContext()).uploadImage(base64DigestedStr, i + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    finishAfterSave = false;
                    ToastUtils.show(appContext, getString(R.string.dist_edit_upload_image_failure));
                    dismissLoading();
                }
                return finished;
            }
        }

        return true;
    }

    /**
     * Posts the essay assembled from items; the reply arrives as onEvent(DistAddEssay).
     */
    public void saveEssay() {
        JSONObject head = items.get(0);

        // Status "1" is sent while no draft id is known and "4" once one is.
        String status = TextUtils.isEmpty(did) ? "1" : "4";

        // Essays entered through ENTER_FROM_INCLUDE are always marked "0". Every other case takes
        // the header's "isoriginal", defaulting to "1".
        String iso = "1";
        if (TextUtils.isEmpty(action)) {//新的文章
            iso = head.optString("isoriginal", "1");
        } else {
            if (action.equals(ENTER_FROM_INCLUDE)) {
                iso = "0";
            } else {
                iso = head.optString("isoriginal", "1");
            }
        }

        String orgeid = head.optString("org_eid");
        // A header org_eid of "-100" is replaced by the header's own eid.
        if (orgeid.equals("-100")) {
            orgeid = head.optString("eid");
        }
        String titleImg = head.optString("imgUrl");
        // Prefers the uploaded cover URL and falls back to the local URI when no URL is stored.
        if (TextUtils.isEmpty(titleImg)) {
            titleImg = head.optString("imgUri");
        }
        String mContent = DistEditUtil.toContentJson(false, items);
        Logger.log("my save content:" + mContent);
        String canquote = "1";
        String flag = "1";
        DistEditManager.getInstance(getApplicationContext()).addEssay(status, head.optString("title"), titleImg, DistEditUtil.toContentJson(false, items), canquote, iso, orgeid, did, DistEditUtil.getProductIds(items), flag);
        // Blocks further saves until the DistAddEssay reply enables them again.
        canSave = false;
    }

    /**
     * Starts at 1 so the header is never counted; e.g. [header with cover, image, text, image]
     * gives 2 for "2".
     */
    public int countItemsOfType(String type) {
        int count = 0;
        for (int i = 1; i < items.size(); i++) {
            JSONObject item = items.get(i);
            if (item.optString("type").equals(type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A reply that arrives while the activity is not resumed is dropped, and the upload chain does
     * not continue from it.
     */
    public void onEvent(DistUploadImage bean) {
        if (!isActivityResumed()) return;
        if (bean.errCode == 0) {
            // orderNo is the row index that uploadNextImage sent, parsed back to locate the row.
            int position = Integer.parseInt(bean.obj.orderNo);
            updateItem(position, "imgUrl", bean.obj.imgUrl);
            Logger.d(TAG, "position = " + position + "  upload success");
            boolean isFinish = uploadNextImage();
            if (isFinish) {
                saveEssay();
                // Set only by the back-press save path, which closes the screen after the last
                // upload triggers the save.
                if (finishAfterSave) finish();
            }
        } else {
            Logger.d(TAG, "upload failure");
            finishAfterSave = false;
            ToastUtils.show(appContext, getString(R.string.dist_edit_upload_image_failure));
            dismissLoading();
        }
    }

    /**
     * canSave is enabled again even when errCode is non-zero, in which case the list is left as it
     * was.
     */
    public void onEvent(DistEssayInfo bean) {
        dismissLoading();
        canSave = true;
        if (bean.errCode == 0) {
            JSONObject object = null;
            try {
                // Rebuilds the header in the key layout that loadEssay, saveEssay and the header
                // binding read.
                object = new JSONObject();
                object.put("title", bean.obj.title);
                object.put("imgUrl", bean.obj.title_img);
                object.put("can_quote", bean.obj.can_quote);
                object.put("read_count", bean.obj.read_count);
                object.put("org_eid", bean.obj.org_eid);
                object.put("eid", bean.obj.eid);
                object.put("sell_count", bean.obj.sell_count);
                object.put("isoriginal", bean.obj.isoriginal);
                object.put("commission", bean.obj.commission);
                object.put("createtime", bean.obj.createtime);
                loadEssay(object.toString(), bean.obj.content);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(DistFindProduct.ProductListInfo bean) {
        // Writes into the row chosen by openProductSearch, turning it into a product row before a
        // new placeholder is appended.
        updateItem(getClickPosition(), "type", "3");
        updateItem(getClickPosition(), "pid", bean.pid);
        updateItem(getClickPosition(), "name", bean.name);
        updateItem(getClickPosition(), "logourl", bean.logourl);
        updateItem(getClickPosition(), "price", bean.price);
        updateItem(getClickPosition(), "descword", bean.descword);
        Logger.d("----------------->>>" + bean.toString());


        updateItem(getClickPosition(), "rate", bean.rate);
        insertItemAfterCurrent();
        adapter.notifyDataSetChanged();
    }

    /**
     * Row 2 is the trailing placeholder of the default list [header, text, empty], so the product
     * replaces it and insertItemAfterCurrent adds a new placeholder.
     */
    public void addProduct(ProductGetProduct bean) {
        setClickPosition(2);
        updateItem(getClickPosition(), "type", "3");
        updateItem(getClickPosition(), "pid", bean.obj.productExt.pid);
        updateItem(getClickPosition(), "name", bean.obj.productExt.name);
        updateItem(getClickPosition(), "logourl", bean.obj.productExt.logourl);
        updateItem(getClickPosition(), "price", bean.obj.productExt.price);
        updateItem(getClickPosition(), "descword", bean.obj.productExt.descword);
        // The rate is commission divided by price, e.g. unitcommission 5 and price "50" give 0.1
        // formatted into the rate string.
        updateItem(getClickPosition(), "rate", getString(R.string.product_detail_dist_rate, bean.obj.productExt.unitcommission / Float.valueOf(bean.obj.productExt.price)));
        insertItemAfterCurrent();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only replies with status "1" that arrive while resumed are handled, and others are ignored.
     * On success the returned eid becomes did, so the next saveEssay sends status "4" with this
     * id.
     */
    public void onEvent(DistAddEssay bean) {
        if (bean == null) return;
        if (bean.status.equals("1") && isActivityResumed()) {
            canSave = true;
            if (bean.errCode == 0) {
                ToastUtils.showRes(appContext, R.string.success_saved_draft);
                did = bean.obj.eid;
            } else {
                ToastUtils.show(appContext, bean.errMsg);
                Logger.d(TAG, "DistAddEssa" + bean.errMsg);
            }
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult -----------------");
        // The helper recognises its own request codes and reports the chosen image; the row comes
        // from clickPosition set by pickImage.
        imageHelper.handleActivityResult(requestCode, resultCode, data, new BitmapUtils.OnPickListener() {
            @Override
            public void onPicked(Uri uri) {
                final int position = getClickPosition();
                Logger.d("--------------------------------------------- " + uri);
                updateItem(position, "type", "2");
                updateItem(position, "imgUrl", "");
                updateItem(position, "imgUri", uri.toString());
                updateItem(position, "imagesize", imageHelper.getImageSize(uri.getPath()));

                // The header at row 0 keeps its shape; a content row that just became an image
                // gets a new trailing placeholder.
                if (position != 0) {
                    insertItemAfterCurrent();
                }
                Logger.d("onActivityResult mPosition = " + position);
                adapter.notifyDataSetChanged();
            }
        });

        // Passes the same result to the social SSO handler when one is registered for this request
        // code.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        Logger.d(" mPosition = " + clickPosition);
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Acts only on the last row: when it is not an empty placeholder, a new placeholder is
     * appended and scrolled to. E.g. [header, text] becomes [header, text, empty], while [header,
     * text, empty] is left unchanged, so repeated calls add no second placeholder.
     */
    public void insertItemAfterCurrent() {
        hideKeyboard();
        try {
            int position = adapter.getItemCount() - 1;
            if (!items.get(position).optString("type").equals("0")) {
                items.add(position + 1, DistEditUtil.createEmptyItem());
                adapter.notifyItemInserted(position + 1);
                recyclerView.scrollToPosition(position + 1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An out-of-range position removes nothing. If fewer than two rows remain, a placeholder is
     * added so the list keeps a header plus one row; the full rebind refreshes every position
     * captured by row listeners.
     */
    public void removeItem(int position) {
        hideKeyboard();
        if (items.size() > position) {
            items.remove(position);
        }
        if (items.size() < 2) {
            items.add(DistEditUtil.createEmptyItem());
        }
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the end are ignored, so a write aimed at a row that no longer exists
     * does nothing.
     */
    public void updateItem(int position, String key, String value) {
        if (position < items.size()) {
            try {
                items.get(position).put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard by moving focus to the back button, which takes focus from the title and
     * rows; their focus listeners then store the title and hide the soft input.
     */
    public void hideKeyboard() {
        findViewById(R.id.backBtn).setFocusable(true);
        findViewById(R.id.backBtn).setFocusableInTouchMode(true);
        findViewById(R.id.backBtn).requestFocus();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Empty content asks only whether to leave; otherwise the user chooses between saving
        // before leaving and leaving without saving.
        if (DistEditUtil.isEmptyContent(items)) {
            new AlertDialog.Builder(appContext)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.dist_edit_exit_tip)
                    .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, null)
                    .show();
        } else {

            new AlertDialog.Builder(appContext)
                    .setTitle(R.string.app_tip)
                    .setMessage(R.string.dist_edit_exit_modify_tip)
                    .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This path uploads pending images first, then calls saveEssay
                            // and finishes. onDestroy then unregisters, so the save reply is
                            // not handled here.
                            showLoading(getString(R.string.common_progress_title));
                            // Lets onEvent(DistUploadImage) close the screen once the last upload
                            // has started the save.
                            finishAfterSave = true;
                            if (uploadNextImage()) {
                                saveEssay();
                                finish();
                            }
                        }
                    })
                    .setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, upload, essay-info and save replies no longer reach the activity.
        EventBus.getDefault().unregister(this);
        Logger.d(TAG, "onDestroy -----------------");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged -----------------");
    }

    /**
     * Position 0 uses the header layout and every other position the row layout, whose visible
     * parts depend on the row's type. Listeners capture the bound position, and each change to
     * rows calls notifyDataSetChanged, so positions are rebound before the next click.
     */
    public class DistEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        /**
         * View.inflate with a null parent leaves the view without layout params, so the width is
         * set to match the list here.
         */
        private void setFullWidth(View view) {
            android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_HEADER;
            return TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_HEADER) {
                final View view = View.inflate(parent.getContext(), R.layout.dist_edit_header_item, null);
                setFullWidth(view);
                holder = new HeaderItemHolder(view);
            } else {
                final View view = View.inflate(parent.getContext(), R.layout.dist_edit_item, null);
                setFullWidth(view);
                holder = new EditItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderItemHolder) {
                bindHeaderHolder((HeaderItemHolder) holder, position);
            } else if (holder instanceof EditItemHolder) {
                bindEditHolder((EditItemHolder) holder, position);
            }
        }

        private void bindHeaderHolder(final HeaderItemHolder holder, final int position) {
            final JSONObject item = items.get(position);

            holder.addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage(position);
                }
            });

            holder.titleEdit.setText(item.optString("title"));
            String imgUrl = item.optString("imgUrl");
            String imgUri = item.optString("imgUri");
            Logger.d(TAG, "show titleImage = " + (TextUtils.isEmpty(imgUri) ? imgUrl : imgUri));
            // A local imgUri, set by addCoverImage or a pick, is shown in preference to the
            // uploaded imgUrl.
            ImageLoader.loadUrl(holder.headerImage, TextUtils.isEmpty(imgUri) ? imgUrl : imgUri);

            holder.refreshImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps in another random bundled cover; this clears imgUrl, so the new cover
                    // is uploaded on the next save.
                    addCoverImage();
                    notifyDataSetChanged();
                }
            });

            // Titles are capped at 20 characters.
            holder.titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            holder.countText.setVisibility(View.GONE);
            holder.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // The title reaches items only here, on focus loss, which is why the save,
                        // preview and back paths first call hideKeyboard.
                        updateItem(0, "title", holder.titleEdit.getText().toString().trim());
                    }
                }
            });
        }

        private void bindEditHolder(final EditItemHolder holder, final int position) {
            final JSONObject item = items.get(position);

            // Holders are reused, so every part starts hidden and only those for this row's type
            // are shown below.
            setVisible(holder.editFrame, false);
            setVisible(holder.editText, false);
            setVisible(holder.editImage, false);
            setVisible(holder.addLineButton, false);
            setVisible(holder.removeLineButton, false);
            setVisible(holder.editLineButton, false);
            setVisible(holder.confirmLineButton, false);
            setVisible(holder.productLayout, false);

            if (item.optString("type").equals("0")) {
                setVisible(holder.editFrame, true);
            } else {
                if (item.optString("type").equals("1")) {
                    setVisible(holder.editText, true);
                    String value = item.optString("text");
                    try {
                        // Stored text is URL-decoded for display; when decoding throws, the raw
                        // value is shown.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (Exception e) {
                        value = (TextUtils.isEmpty(value) ? "" : value);
                        e.printStackTrace();
                    }
                    holder.editText.setText(value);
                } else if (item.optString("type").equals("2")) {
                    setVisible(holder.editImage, true);
                    String imgUri = item.optString("imgUri");
                    // A local image URI is shown in preference to the uploaded URL, and a row with
                    // neither shows no image.
                    if (TextUtils.isEmpty(imgUri)) {
                        imgUri = item.optString("imgUrl");
                    }

                    if (!TextUtils.isEmpty(imgUri)) {
                        ImageLoader.loadUri(holder.editImage, Uri.parse(imgUri));
                    }
                } else if (item.optString("type").equals("3")) {
                    setVisible(holder.productLayout, true);
                    holder.productLogo.setImageURI(Uri.parse(item.optString("logourl")));
                    holder.productName.setText(item.optString("name"));
                    double price = item.optDouble("price", 0);
                    // Commission shown is price times rate, with rate defaulting to 0.1 when
                    // missing or not numeric; e.g. price 50 and rate 0.2 give 10.0 before
                    // formatting.
                    double rate = item.optDouble("rate", 0.1f);
                    holder.productPrice.setText(MoneyFormatter.formatPrice("" + price));
                    holder.commissionText.setText(MoneyFormatter.formatCommission(price * rate + ""));
                }
                setVisible(holder.editFrame, false);
            }

            // The text, image and product parts each show the edit and remove buttons only while
            // focused.
            bindFocusListener(position, holder.editText, holder);

            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextDialog(position, holder);
                }
            });

            holder.editImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press gives the image focus, which makes its edit and remove buttons
                    // appear.
                    holder.editImage.requestFocus();
                    return true;
                }
            });

            bindFocusListener(position, holder.editImage, holder);

            holder.productLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.productLayout.requestFocus();
                    return true;
                }
            });

            bindFocusListener(position, holder.productLayout, holder);

            holder.editLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing reopens the tool matching the row's type: text dialog, photo picker
                    // or product search.
                    if (item.optString("type").equals("1")) {
                        showTextDialog(position, holder);
                    } else if (item.optString("type").equals("2")) {
                        pickImage(position);
                    } else if (item.optString("type").equals("3")) {
                        openProductSearch(position);
                    }
                }
            });

            holder.addTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisible(holder.editFrame, false);
                    setVisible(holder.editText, true);

                    // The type is set before the dialog opens so the confirmed text lands in a
                    // text row.
                    updateItem(position, "type", "1");
                    holder.editText.setText("");
                    showTextDialog(position, holder);
                }
            });

            holder.addImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header cover does not count toward this limit.
                    if (countItemsOfType("2") < MAX_PICTURE_COUNT) {
                        pickImage(position);
                    } else {
                        ToastUtils.show(appContext, getString(R.string.top_up_picture, MAX_PICTURE_COUNT));
                    }
                }
            });

            holder.addProductButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Product rows share the MAX_PICTURE_COUNT cap and the same message.
                    if (countItemsOfType("3") < MAX_PICTURE_COUNT) {
                        openProductSearch(position);
                    } else {
                        ToastUtils.show(appContext, getString(R.string.top_up_picture, MAX_PICTURE_COUNT));
                    }

                }
            });

            holder.addLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertItemAfterCurrent();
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
         * Seeds the dialog with the text already shown, which is decoded; the confirmed text is
         * stored under "text", and the full rebind redraws the row.
         */
        private void showTextDialog(final int position, final EditItemHolder holder) {
            textEditDialog = new DistTextEditDialog();
            textEditDialog.setInitialTextAndListener(holder.editText.getText().toString(), new DistTextEditDialog.OnTextConfirmListener() {
                @Override
                public void onTextConfirmed(String text) {
                    updateItem(position, "text", text);
                    adapter.notifyDataSetChanged();
                }
            });
            textEditDialog.show(getSupportFragmentManager(), "DistTextEditDialog");
        }

        private void pickImage(final int positon) {
            // Must be set before the dialog opens, because the result later reaches
            // onActivityResult without a position.
            setClickPosition(positon);
            selectPhotoDialog = new SelectPhotoDialog();
            selectPhotoDialog.setPhotoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            try {
                                imageHelper.takePhoto();
                            } catch (Exception e) {
                                ToastUtils.show(appContext, getString(R.string.dist_edit_open_camera_failure));
                            }
                            break;
                        case R.id.btn_pick_photo:
                            try {
                                imageHelper.pickPhoto();
                            } catch (Exception e) {
                                ToastUtils.show(appContext, getString(R.string.dist_edit_open_gallery_failure));
                            }
                            break;
                    }
                    // Dismissed after either choice, including when opening the camera or gallery
                    // failed.
                    selectPhotoDialog.dismiss();
                }
            });
            selectPhotoDialog.show(getSupportFragmentManager(), "SelectPhotoDialog");
        }

        /**
         * Existing product ids go with the request; the chosen product returns as a
         * DistFindProduct.ProductListInfo event that is applied to clickPosition.
         */
        private void openProductSearch(int position) {
            Logger.d("position:" + position);
            setClickPosition(position);
            Intent intent = new Intent(appContext, DistProductSearchActivity.class);
            intent.putExtra("ENTER_ACTION","ENTER_EDIT_ESSAY");
            intent.putExtra("EXTRA_PIDS",DistEditUtil.getProductIds(items));
            startActivity(intent);
        }

        private void bindFocusListener(final int position, final View view, final EditItemHolder h) {
            final EditItemHolder holder = h;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Records the latest focus state and shows the row's edit and remove buttons
                    // only while one of its parts is focused.
                    editFocused = hasFocus;
                    if (hasFocus) {
                        setVisible(holder.editLineButton, true);
                        setVisible(holder.removeLineButton, true);
                    } else {
                        setVisible(holder.editLineButton, false);
                        setVisible(holder.removeLineButton, false);
                        // Losing focus also hides the soft keyboard for the view that had it.
                        AppInfo.hideSoftInput(appContext, v);
                    }
                }
            });
        }

        private void setVisible(View view, boolean isVisiable) {
            view.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        /**
         * Header views; countText is hidden on every bind, and the title and cover come from row
         * 0.
         */
        public class HeaderItemHolder extends RecyclerView.ViewHolder {
            private EditText titleEdit;
            private TextView countText;
            private View addImageButton;
            private final ImageView refreshImageButton;
            public SimpleDraweeView headerImage;

            public HeaderItemHolder(View itemView) {
                super(itemView);
                titleEdit = (EditText) itemView.findViewById(R.id.titleET);
                countText = (TextView) itemView.findViewById(R.id.countTV);
                addImageButton = itemView.findViewById(R.id.addImgBtn);
                refreshImageButton = (ImageView) itemView.findViewById(R.id.refreshImgBtn);
                headerImage = (SimpleDraweeView) itemView.findViewById(R.id.headerImgIV);
            }
        }

        /**
         * Row views for every row type; bindEditHolder shows only the parts that match the row's
         * type.
         */
        public class EditItemHolder extends RecyclerView.ViewHolder {
            public LinearLayout editLayout;
            public LinearLayout editFrame;
            public TextView editText;
            public SimpleDraweeView editImage;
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

            public EditItemHolder(View itemView) {
                super(itemView);

                editLayout = (LinearLayout) itemView.findViewById(R.id.editLayout);
                editFrame = (LinearLayout) itemView.findViewById(R.id.editFrameLL);
                editText = (TextView) itemView.findViewById(R.id.editET);
                editImage = (SimpleDraweeView) itemView.findViewById(R.id.editIV);
                addTextButton = itemView.findViewById(R.id.addTextBtn);
                addImageButton = itemView.findViewById(R.id.addImageBtn);
                addProductButton = itemView.findViewById(R.id.addProductBtn);
                addLineButton = itemView.findViewById(R.id.addLineBtn);
                removeLineButton = itemView.findViewById(R.id.removeLineBtn);
                editLineButton = itemView.findViewById(R.id.editLineBtn);
                confirmLineButton = itemView.findViewById(R.id.confitmLineBtn);
                productLayout = itemView.findViewById(R.id.productLayout);
                productLogo = (SimpleDraweeView) itemView.findViewById(R.id.pLogoIV);
                productName = (TextView) itemView.findViewById(R.id.pNameTV);
                productPrice = (TextView) itemView.findViewById(R.id.pPriceTV);
                commissionText = (TextView) itemView.findViewById(R.id.commissionTV);
            }
        }
    }
}
