/*
 * Lets the user enter a name and ID number and attach front and back ID-card photos, taken with
 * the camera or picked from storage. It then either returns the photo URLs to the caller or, when
 * started with EXTRA equal to FROM_UPDATE, sends them with aid through AddressApi.uploadIdcard. A
 * chosen photo is saved as a file, shown as a preview and kept as Base64 in frontImageData or
 * backImageData. On save, each re-chosen side is uploaded through ImageUploadApi, front before
 * back, and the replies arrive on the EventBus handlers onEvent(BeanImageUpload) and
 * onEvent(BeanResult). Those handlers fill frontImageUrl and backImageUrl and fall back to the
 * passed-in URLs for any side the user did not re-choose.
 */
package com.dranerel.android.template.addr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.template.bean.BeanImageUpload;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.framework.api.service.AddressApi;
import com.dranerel.framework.api.service.ImageUploadApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.ImageLoader2;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.SelectPhotoDialog;
import com.dranerel.framework.widget.photopicker.PhotoPickerActivity;
import com.dranerel.framework.widget.photopicker.utils.PhotoPickerIntent;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements OnClickListener, so one onClick handles the back button, both photo areas and both
 * save views by comparing the clicked view against the fields.
 */
public class IDCardActivity extends ApActivity implements View.OnClickListener {
    /**
     * Same value as the upload type literal passed to each uploadImage call below.
     */
    private static final String UPLOAD_TYPE_IDCARD = "idcard";
    // request codes are built as base + side (TYPE_FRONT or TYPE_BACK)
    private static final int REQUEST_CAMERA = 500;
    /**
     * Worked codes: a front pick is 600 + 1 = 601 and a back pick is 602, while camera results
     * come back as 501 and 502.
     */
    private static final int REQUEST_PICK_PHOTO = 600;
    private static final int TYPE_FRONT = 1;
    private static final int TYPE_BACK = 2;
    /**
     * Intent extra keys; initData, the result intents and the update calls use string literals
     * equal to these values, so changing a value here means changing those literals as well.
     */
    public static final String EXTRA = "EXTRA";
    public static final String FROM_UPDATE = "FROM_UPDATE";
    public static final String EXTRA_IDCARD_BACKSIDE = "EXTRA_IDCARD_BACKSIDE";
    public static final String EXTRA_IDCARD_FRONTSIDE = "EXTRA_IDCARDF_RONTSIDE";
    public static final String EXTRA_RECEIVER_IDCARD = "EXTRA_RECEIVER_IDCARD";
    public static final String EXTRA_USER = "EXTRA_USER";
    public static final String EXTRA_AID = "EXTRA_AID";
    /**
     * Read from the intent only in update mode, where it is the first argument to
     * AddressApi.uploadIdcard; otherwise it stays null.
     */
    public String aid;
    private RelativeLayout backBtn;
    private RelativeLayout frontLoadingRL;
    private RelativeLayout backLoadingRL;
    private SelectPhotoDialog selectPhotoDialog;
    private SimpleDraweeView frontImageSV;
    private SimpleDraweeView backImageSV;
    private RelativeLayout frontDefaultRL;
    private RelativeLayout backDefaultRL;
    private TextView saveTV;
    private TextView saveBtnTV;
    private TextView inputNameET;
    private TextView inputIdCardET;
    /**
     * Base64 of a newly chosen photo for each side; setPhotoImage sets it, and a non-empty value
     * means that side must be uploaded on save.
     */
    private String frontImageData;
    private String backImageData;
    private String userName;
    private String idCard;
    /**
     * Upload results for the pair being saved; onClick clears both before each save, and
     * onEvent(BeanImageUpload) fills the front first and then the back.
     */
    private String frontImageUrl;
    private String backImageUrl;
    /**
     * Values passed in by the caller; they are reused for any side the user did not re-choose and
     * prefill the text fields.
     */
    private String extraFrontSide;
    private String extraBackSide;
    private String extraIdCard;
    private String extraUser;
    private String extraFrom;
    private ImageLoader2 imageLoader2;
    private RelativeLayout frontImageRL;
    private RelativeLayout backImageRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.dranerel.android.R.layout.address_idcard_activity_new);
        this.enableSwipe();
        this.imageLoader2 = new ImageLoader2();
        // initViews must run before initListeners and initData, because both dereference the view
        // fields it assigns.
        this.initViews();
        this.initListeners();
        this.initData();
        // Registration routes upload and update replies to the onEvent methods for the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering replies to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        // Views whose ids end in 1 are bound to the front-side fields and those ending in 2 to the
        // back-side fields.
        this.backBtn = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.backBtn);
        this.frontLoadingRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.loadingRL1);
        this.backLoadingRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.loadingRL2);
        this.frontImageRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.imageRL1);
        this.backImageRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.imageRL2);
        this.frontImageSV = (SimpleDraweeView)this.findViewById(com.dranerel.android.R.id.IDCardImageSV1);
        this.backImageSV = (SimpleDraweeView)this.findViewById(com.dranerel.android.R.id.IDCardImageSV2);
        this.frontDefaultRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.defaultRL1);
        this.backDefaultRL = (RelativeLayout)this.findViewById(com.dranerel.android.R.id.defaultRL2);
        this.saveTV = (TextView)this.findViewById(com.dranerel.android.R.id.saveTV);
        this.saveBtnTV = (TextView)this.findViewById(com.dranerel.android.R.id.saveBtnTV);
        this.inputNameET = (TextView)this.findViewById(com.dranerel.android.R.id.inputNameET);
        this.inputIdCardET = (TextView)this.findViewById(com.dranerel.android.R.id.inputIdCardET);
    }

    private void initData() {
        Intent i = this.getIntent();
        this.extraFrontSide = i.getStringExtra("EXTRA_IDCARDF_RONTSIDE");
        this.extraBackSide = i.getStringExtra("EXTRA_IDCARD_BACKSIDE");
        this.extraIdCard = i.getStringExtra("EXTRA_RECEIVER_IDCARD");
        this.extraUser = i.getStringExtra("EXTRA_USER");
        this.extraFrom = i.getStringExtra("EXTRA");
        // aid is read only in update mode; without it the update call would get null.
        if("FROM_UPDATE".equals(this.extraFrom)) {
            this.aid = i.getStringExtra("EXTRA_AID");
        }

        this.inputNameET.setText(this.extraUser);
        this.inputIdCardET.setText(this.extraIdCard);
        Logger.debug("extra_idcardFrontSide:" + this.extraFrontSide + "" + "" + "   :extra_idcardBackSide:" + this.extraBackSide);
        // Previews from the caller appear only when both passed-in URLs are non-empty. The image
        // layouts' visibility, not the data fields, is what onClick later checks to decide whether
        // a side has a photo.
        if(!TextUtils.isEmpty(this.extraFrontSide) && !TextUtils.isEmpty(this.extraBackSide)) {
            this.frontDefaultRL.setVisibility(View.GONE);
            this.backDefaultRL.setVisibility(View.GONE);
            this.frontImageRL.setVisibility(View.VISIBLE);
            this.backImageRL.setVisibility(View.VISIBLE);
            this.frontImageSV.setImageURI(Uri.parse(this.extraFrontSide));
            this.backImageSV.setImageURI(Uri.parse(this.extraBackSide));
        }

    }

    /**
     * The two loading areas open the photo dialog for their side, and the two save views share the
     * same save handling.
     */
    public void initListeners() {
        this.backBtn.setOnClickListener(this);
        this.frontLoadingRL.setOnClickListener(this);
        this.backLoadingRL.setOnClickListener(this);
        this.saveTV.setOnClickListener(this);
        this.saveBtnTV.setOnClickListener(this);
    }

    /**
     * Handles every image upload reply. Whether frontImageUrl is empty decides which side a reply
     * belongs to, so the front must be uploaded before the back; onClick and the chaining below
     * keep that order.
     */
    public void onEvent(BeanImageUpload result) {
        if(result.isErrorCode()) {
            this.dismissLoadingDialog();
            ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.network_error));
        } else {
            if(result.isSuccessCode()) {
                // An empty front URL means this reply is the front upload.
                if(TextUtils.isEmpty(this.frontImageUrl)) {
                    this.frontImageUrl = result.data.imgUrl;
                    if(!TextUtils.isEmpty(this.backImageData)) {
                        // Starts the back upload; its reply re-enters this method and, with the
                        // front URL now set, takes the else branch.
                        ImageUploadApi.getInstance().uploadImage(this.backImageData, "idcard");
                    } else {
                        // The back was not re-chosen, so the passed-in back URL completes the pair.
                        this.backImageUrl = this.extraBackSide;
                        // The recursive call finds the front URL set and goes to the else branch;
                        // when extraBackSide is non-empty, backImageUrl is already filled there
                        // and is kept rather than replaced by the reply's URL.
                        this.onEvent(result);
                    }
                } else {
                    this.dismissLoadingDialog();
                    // Fills the back URL from this reply only when it was not already taken from
                    // the extras; onClick cleared it, so after a back upload it is empty here.
                    if(TextUtils.isEmpty(this.backImageUrl)) {
                        this.backImageUrl = result.data.imgUrl;
                    }

                    String idcardFrontSide = null;
                    String idcardBackSide = null;
                    // In update mode each side resolves to the passed-in URL if it was not
                    // re-chosen, or to its uploaded URL otherwise. The address update is sent only
                    // when both sides resolve to non-empty values, and its reply goes to
                    // onEvent(BeanResult).
                    if("FROM_UPDATE".equals(this.extraFrom)) {
                        if(TextUtils.isEmpty(this.frontImageData)) {
                            idcardFrontSide = this.extraFrontSide;
                        } else if(!TextUtils.isEmpty(this.frontImageUrl)) {
                            idcardFrontSide = this.frontImageUrl;
                        }

                        if(TextUtils.isEmpty(this.backImageData)) {
                            idcardBackSide = this.extraBackSide;
                        } else if(!TextUtils.isEmpty(this.backImageUrl)) {
                            idcardBackSide = this.backImageUrl;
                        }

                        if(!TextUtils.isEmpty(idcardFrontSide) && !TextUtils.isEmpty(idcardBackSide)) {
                            // The dialog dismissed above is reopened for this second request;
                            // onEvent(BeanResult) dismisses it.
                            this.showLoadingDialog();
                            AddressApi.getInstance().uploadIdcard(this.aid, idcardFrontSide, idcardBackSide);
                        }
                    } else if(!TextUtils.isEmpty(this.frontImageUrl) && !TextUtils.isEmpty(this.backImageUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_IDCARDF_RONTSIDE", this.frontImageUrl);
                        intent.putExtra("EXTRA_IDCARD_BACKSIDE", this.backImageUrl);
                        intent.putExtra("EXTRA_RECEIVER_IDCARD", this.idCard);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
            } else {
                // A code that is neither error nor success shows the server's description if there
                // is one, and the screen stays open for another save.
                this.dismissLoadingDialog();
                if(!TextUtils.isEmpty(result.desc)) {
                    ToastUtil2.showWarning(this.context, result.desc);
                }
            }

        }
    }

    /**
     * Handles the reply to AddressApi.uploadIdcard; a null event is ignored.
     */
    public void onEvent(BeanResult result) {
        if(result != null) {
            this.dismissLoadingDialog();
            if(result.isErrorCode()) {
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.network_error));
            } else if(result.isSuccessCode()) {
                // A success code alone is not enough: data.result must be true, otherwise the
                // server's desc is shown and the screen stays open.
                if(!result.data.result) {
                    ToastUtil2.showWarning(this.context, result.desc);
                } else {
                    ToastUtil2.showSuccess(this.context, this.getString(com.dranerel.android.R.string.pay_success_over));
                    // Resolves each side the same way as the update branch of
                    // onEvent(BeanImageUpload), so the caller receives the URLs that were sent to
                    // the server.
                    String frontside = null;
                    String backside = null;
                    if(TextUtils.isEmpty(this.frontImageData)) {
                        frontside = this.extraFrontSide;
                    } else if(!TextUtils.isEmpty(this.frontImageUrl)) {
                        frontside = this.frontImageUrl;
                    }

                    if(TextUtils.isEmpty(this.backImageData)) {
                        backside = this.extraBackSide;
                    } else if(!TextUtils.isEmpty(this.backImageUrl)) {
                        backside = this.backImageUrl;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_IDCARDF_RONTSIDE", frontside);
                    intent.putExtra("EXTRA_IDCARD_BACKSIDE", backside);
                    intent.putExtra("EXTRA_RECEIVER_IDCARD", this.idCard);
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                }
            } else if(!TextUtils.isEmpty(result.desc)) {
                ToastUtil2.showWarning(this.context, result.desc);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Finishes without calling setResult, so the caller sees a cancelled result.
        if(v == this.backBtn) {
            this.finish();
        } else if(v == this.frontLoadingRL) {
            // 1 and 2 are TYPE_FRONT and TYPE_BACK; showPhotoDialog adds them to a request-code
            // base.
            this.showPhotoDialog(this.getSupportFragmentManager(), 1);
        } else if(v == this.backLoadingRL) {
            this.showPhotoDialog(this.getSupportFragmentManager(), 2);
        } else if(v == this.saveTV | v == this.saveBtnTV) {
            // The name is read and trimmed here; only the ID number is validated and returned.
            this.userName = this.inputNameET.getText().toString().trim();
            this.idCard = this.inputIdCardET.getText().toString().trim();
            // Checks run in order (ID number, then front photo, then back photo); the first
            // failure shows its warning and nothing is sent.
            if(TextUtils.isEmpty(this.idCard)) {
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.idcard_title_idcard1));
            } else if(this.frontImageRL.getVisibility() == View.GONE) {
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.idcard_tip_idcard_phone1));
            } else if(this.backImageRL.getVisibility() == View.GONE) {
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.idcard_tipt_idcard_phone2));
            } else {
                this.showLoadingDialog();
                // Clears URLs from an earlier attempt so the first upload reply is treated as the
                // front one.
                this.frontImageUrl = null;
                this.backImageUrl = null;
                // When neither side was re-chosen there is nothing to upload. Update mode sends
                // the passed-in URLs straight to the address update, and otherwise they are
                // returned unchanged; both checks below then find the data fields empty and start
                // nothing.
                if(TextUtils.isEmpty(this.frontImageData) && TextUtils.isEmpty(this.backImageData)) {
                    if("FROM_UPDATE".equals(this.extraFrom)) {
                        AddressApi.getInstance().uploadIdcard(this.aid, this.extraFrontSide, this.extraBackSide);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_IDCARDF_RONTSIDE", this.extraFrontSide);
                        intent.putExtra("EXTRA_IDCARD_BACKSIDE", this.extraBackSide);
                        intent.putExtra("EXTRA_RECEIVER_IDCARD", this.idCard);
                        this.setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }

                // The front upload starts here and the back one is chained from
                // onEvent(BeanImageUpload) once the front URL returns. If only the back was
                // re-picked, the passed-in front URL is kept and the back upload starts here.
                if(!TextUtils.isEmpty(this.frontImageData)) {
                    ImageUploadApi.getInstance().uploadImage(this.frontImageData, "idcard");
                } else if(!TextUtils.isEmpty(this.backImageData)) {
                    this.frontImageUrl = this.extraFrontSide;
                    ImageUploadApi.getInstance().uploadImage(this.backImageData, "idcard");
                }
            }
        }

    }

    /**
     * Shows a two-button dialog. The chosen button starts the camera or a one-photo picker with
     * request code base + type (for example, back picker = 600 + 2 = 602), and the dialog is
     * dismissed after any click.
     */
    public void showPhotoDialog(FragmentManager fragmentManager, final int type) {
        this.selectPhotoDialog = new SelectPhotoDialog();
        this.selectPhotoDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case com.dranerel.android.R.id.btn_take_photo:
                        IDCardActivity.this.startCamera(type);
                        break;
                    case com.dranerel.android.R.id.btn_pick_photo:
                        Intent intent = new Intent(IDCardActivity.this.context, PhotoPickerActivity.class);
                        // One photo and no camera entry in the picker, so onActivityResult reads a
                        // single path at index 0.
                        PhotoPickerIntent.setPhotoCount(intent, 1);
                        PhotoPickerIntent.setShowCamera(intent, false);
                        IDCardActivity.this.startActivityForResult(intent, type + 600);
                        break;

                    default:
                        break;
                }
                IDCardActivity.this.selectPhotoDialog.dismiss();
            }
        });
        this.selectPhotoDialog.show(fragmentManager, "dialog");
    }

    /**
     * Uses the capture intent without an output URI, so the result carries a small bitmap in the
     * data extra, which onActivityResult writes to a file. If starting it throws, for example when
     * no app handles the intent, an error toast is shown.
     */
    public void startCamera(int type) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            this.startActivityForResult(intent, type + 500);
        } catch (Exception e) {
            ToastUtil2.showError(this.context, this.context.getString(com.dranerel.android.R.string.run_camera_error));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled camera or picker leaves every field and view as
        // it was.
        if(resultCode == RESULT_OK) {
            String filePath;
            // 501 is a front camera shot; the code returns without a message when external storage
            // is not mounted.
            if(requestCode == this.REQUEST_CAMERA + 1) {
                if(data != null) {
                    String state = Environment.getExternalStorageState();
                    if(!Environment.MEDIA_MOUNTED.equals(state)) {
                        return;
                    }

                    // The name combines a yyyyMMdd_hhmmss stamp with the current milliseconds, so
                    // two shots in the same second still get different names.
                    filePath = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    // The thumbnail bitmap returned by the capture intent in its extras.
                    Bitmap bitmap = (Bitmap)data.getExtras().get("data");
                    Object outputStream = null;
                    // The file goes to a pintu folder under the app's internal files directory;
                    // mkdirs does nothing when the folder already exists.
                    File dir = new File(this.context.getFilesDir().getAbsolutePath() + "/pintu/");

                    dir.mkdirs();
                    String photoPath = dir.getPath() + File.separator + filePath;

                    try {
                        outputStream = new FileOutputStream(photoPath);
                        if(bitmap != null) {
                            // JPEG at quality 100; if the bitmap is null, the file is created but
                            // left empty.
                            bitmap.compress(CompressFormat.JPEG, 100, (OutputStream)outputStream);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
                        return;
                    } finally {
                        // The stream is flushed and closed in finally, so the file is complete
                        // before setPhotoImage reads it back.
                        if(outputStream != null) {
                            try {
                                ((FileOutputStream)outputStream).flush();
                                ((FileOutputStream)outputStream).close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // Passing the request code (501) routes the image to the front side; the
                    // bitmap is recycled only after the file has been written and handed on.
                    this.setPhotoImage(photoPath, requestCode);
                    if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
                }
            } else if(requestCode == this.REQUEST_CAMERA + 2) {
                if(data != null) {
                    String state = Environment.getExternalStorageState();
                    if(!Environment.MEDIA_MOUNTED.equals(state)) {
                        return;
                    }

                    filePath = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    Bitmap bitmap = (Bitmap)data.getExtras().get("data");
                    Object outputStream = null;
                    File file = new File(this.context.getFilesDir().getAbsolutePath() + "/pintu/");

                    file.mkdirs();
                    String photoPath = file.getPath() + File.separator + filePath;

                    try {
                        outputStream = new FileOutputStream(photoPath);
                        if(bitmap != null) {
                            bitmap.compress(CompressFormat.JPEG, 100, (OutputStream)outputStream);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
                        return;
                    } finally {
                        if(outputStream != null) {
                            try {
                                ((FileOutputStream)outputStream).flush();
                                ((FileOutputStream)outputStream).close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    this.setPhotoImage(photoPath, requestCode);
                    if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
                }
            } else if(requestCode == this.REQUEST_PICK_PHOTO + 2) {
                if(data != null) {
                    // The picker returns its chosen paths under SELECTED_PHOTOS; only the first is
                    // used, for the back side (602).
                    ArrayList pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    this.setPhotoImage((String)pathList.get(0), requestCode);
                }
            } else if(requestCode == this.REQUEST_PICK_PHOTO + 1 && data != null) {
                // 601 is a front pick, handled like 602.
                ArrayList pathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                this.setPhotoImage((String)pathList.get(0), requestCode);
            }

            // The superclass is only called for RESULT_OK results.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * type is the request code: 501 or 601 for the front, 502 or 602 for the back, and any other
     * value changes nothing. The method shows the preview, keeps the other side's preview and
     * placeholder consistent with that side's current state, then reads the file back and stores
     * it as Base64 for the save.
     */
    public void setPhotoImage(String path, int type) {
        ImageLoader2 imgLoader2 = new ImageLoader2();
        Logger.debug("path:" + path + ";type:" + type);
        if(type == this.REQUEST_PICK_PHOTO + 1 || type == this.REQUEST_CAMERA + 1) {
            this.frontImageRL.setVisibility(View.VISIBLE);
            this.frontDefaultRL.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(path)) {
                ImageLoader.displayImage(this.frontImageSV, Uri.fromFile(new File(path)));
            }

            // Re-applies the back side's state so that only one of its preview and placeholder is
            // visible.
            if(this.backImageRL.getVisibility() == View.GONE) {
                this.backImageRL.setVisibility(View.GONE);
                this.backDefaultRL.setVisibility(View.VISIBLE);
            } else {
                this.backImageRL.setVisibility(View.VISIBLE);
                this.backDefaultRL.setVisibility(View.GONE);
            }

            try {
                Bitmap bitmap = imgLoader2.loadBitmap(path);
                // Non-empty frontImageData marks the front as replaced. Save and both result
                // handlers use it to choose between uploading and reusing the passed-in URL. If
                // loading or encoding throws, the data is cleared and the side returns to its
                // placeholder.
                this.frontImageData = CameraUtil.encodeBase64(bitmap);
                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.frontImageData = null;
                this.frontImageRL.setVisibility(View.GONE);
                this.frontDefaultRL.setVisibility(View.VISIBLE);
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
            }
        } else if(type == this.REQUEST_PICK_PHOTO + 2 || type == this.REQUEST_CAMERA + 2) {
            // The back-side branch mirrors the front: preview first, then the front side's state,
            // then Base64 encoding.
            this.backImageRL.setVisibility(View.VISIBLE);
            this.backDefaultRL.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(path)) {
                ImageLoader.displayImage(this.backImageSV, Uri.fromFile(new File(path)));
            }

            if(this.frontImageRL.getVisibility() == View.GONE) {
                this.frontImageRL.setVisibility(View.GONE);
                this.frontDefaultRL.setVisibility(View.VISIBLE);
            } else {
                this.frontImageRL.setVisibility(View.VISIBLE);
                this.frontDefaultRL.setVisibility(View.GONE);
            }

            try {
                Bitmap bitmap = imgLoader2.loadBitmap(path);
                // As for the front, a load or encode failure clears backImageData and restores the
                // placeholder, so save then reports the back photo as missing.
                this.backImageData = CameraUtil.encodeBase64(bitmap);
                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.backImageData = null;
                this.backImageRL.setVisibility(View.GONE);
                this.backDefaultRL.setVisibility(View.VISIBLE);
                ToastUtil2.showWarning(this.context, this.getString(com.dranerel.android.R.string.user_comment_load_pic_failure));
            }
        }

    }
}
