/*
 * Shows and edits the user's profile fields and avatar, driven by EventBus replies to API calls.
 * onCreate reads the "special" extra, binds the views and requests the user info; the BeanUserInfo
 * reply fills the form and locks the phone field, and the birthday too once it has been edited
 * before. Save turns the sex label back into a one-letter code, checks any email, and sends an
 * update tagged with TAG, whose BeanResult reply closes the screen on success. A picked photo is
 * Base64-encoded and uploaded; the BeanImageUpload reply keeps its URL and requests a head-image
 * change, and the BeanUserHeadImage reply shows it. Replies only reach this screen between
 * onResume and onPause, while it is registered on the bus.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanImageUpload;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanUserHeadImage;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.user.view.UserInfoConstellationPicker;
import com.dranerel.android.template.user.view.UserSexPicker;
import com.dranerel.framework.api.service.ImageUploadApi;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.helper.PhotoPicker;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.FullScreenDialog;
import com.dranerel.framework.util.DatePickerHelper;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 修改用户信息。
 */
public class UserInfoActivity extends ApActivity implements View.OnClickListener, PhotoPicker.PhotoCallback {

    /**
     * Passed as the tag of updateUserInfo so that onEvent(BeanResult) can tell its own reply from
     * other BeanResult posts.
     */
    public static final String TAG = "UserInfoActivity";

    private RelativeLayout backButton;
    /**
     * Receives the avatar click and the forwarded onActivityResult, and hands the chosen image
     * back through onPhotoSelected.
     */
    private PhotoPicker imageChooser;

    private SimpleDraweeView avatarView;
    private EditText emailEdit;
    private EditText nicknameEdit;
    private EditText phoneEdit;
    private Button saveButton;


    private RelativeLayout birthdayLayout;    //生日。
    private EditText birthdayEdit;
    /**
     * Used to parse the birthday text when the constellation is recomputed, so a birthday must
     * look like 1990-03-25 for the constellation to follow it.
     */
    private final String dateFormatPattern = "yyyy-MM-dd";//日期格式。

    private RelativeLayout constellationLayout;//星座。
    private TextView constellationText;

    /**
     * Sex codes sent to and read from the server; the save handler and onEvent(BeanUserInfo) map
     * them to and from the labels shown in sexText.
     */
    private static final String SEX_MALE = "M";
    private static final String SEX_FEMALE = "W";
    private static final String SEX_SECRET = "N";

    private RelativeLayout sexLayout;
    private TextView sexText;//性别。

    private View remarkLayout;
    private EditText remarkEdit;
    private TextView remarkCountText;

    private LinearLayout hideInputLayout;

    /**
     * Set by a successful image upload and read when the head-image reply arrives, so the second
     * reply depends on the first having stored it.
     */
    private String avatarUrl;
    private boolean specialMode = false;//是否显示备注栏。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        enableSwipe();

        // Must be read before initViews, which uses it to show or hide the remark row.
        specialMode = getIntent().getBooleanExtra("special", false);
        initViews();
        UserApiClient.initService().getUserInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the onEvent handlers below only run
        // while the screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        /**隐藏键盘*/
        hideInputLayout = (LinearLayout) findViewById(R.id.hide_input);
        // Touching the background area closes the soft keyboard; the touch counts as handled only
        // when hideSoftInputFromWindow reports that it acted.
        hideInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                return imm.hideSoftInputFromWindow(hideInputLayout.getWindowToken(), 0);
            }
        });

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        imageChooser = new PhotoPicker(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatorIV);
        avatarView.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(this);

        emailEdit = (EditText) findViewById(R.id.userEmailET);
        nicknameEdit = (EditText) findViewById(R.id.userNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);

        birthdayEdit = (EditText) findViewById(R.id.userBirthday);//生日。
        constellationText = (TextView) findViewById(R.id.userConstellationTV);//星座。
        birthdayLayout = (RelativeLayout) findViewById(R.id.userBirthdayRL);//生日的点击。
        constellationLayout = (RelativeLayout) findViewById(R.id.userConstellationRL);//星座的点击。

        birthdayLayout.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);

        // Runs on every change to the birthday text, whether typed, set by the date picker or
        // filled in by onEvent(BeanUserInfo), and rewrites the constellation from it.
        birthdayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String dateString = birthdayEdit.getText().toString();
                /**计算星座。*/
                if (!TextUtils.isEmpty(dateString)) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
                    try {
                        // For "1990-03-25" Calendar.MONTH is 2, so getConstellation(3, 25) is
                        // called; an empty or unparsable text leaves the constellation as it was.
                        calendar.setTime(sdf.parse(dateString));
                        constellationText.setText(getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
                        constellationText.invalidate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        sexLayout = (RelativeLayout) findViewById(R.id.sexRL);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.sex_text);

        remarkLayout = findViewById(R.id.remarkLL);
        remarkEdit = (EditText) findViewById(R.id.remarkET);
        /**备注栏只在 special 模式下显示*/
        remarkLayout.setVisibility(specialMode ? View.VISIBLE : View.GONE);

        remarkCountText = (TextView) findViewById(R.id.remarkCountTV);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 120, so five characters read "5/120".
                remarkCountText.setText(s.length() + "/120");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.saveBtn:
                // Save reads every field as displayed, so the server receives exactly what the
                // user sees, including an empty string for a blank field.
                String email = emailEdit.getEditableText().toString();
                String nickname = nicknameEdit.getEditableText().toString();
                String phone = phoneEdit.getEditableText().toString();

                //出生日期
                String birthday = birthdayEdit.getEditableText().toString();
                //星座
                String constellation = constellationText.getText().toString();
                //性别
                String sex = sexText.getText().toString();

                remarkEdit.getText().toString();

                // An empty sex label falls back to "N", the same value as SEX_SECRET; any label
                // that is neither the secret nor the male string is sent as female.
                String sexStr = "N";
                if (!TextUtils.isEmpty(sex)) {
                    /**保密*/
                    if (sex.equals(getString(R.string.user_secret))) {
                        sexStr = SEX_SECRET;
                    } else if (sex.equals(getString(R.string.user_male))) {
                        sexStr = SEX_MALE;
                    } else {
                        /**女*/
                        sexStr = SEX_FEMALE;
                    }
                }

                /**先验证Email的合法性*/
                if (!TextUtils.isEmpty(email) && !LinkUtils.isEmail(email)) {
                    ToastUtil2.showWarning(this, getString(R.string.address_judge_email));
                    return;
                }

                // The reply arrives as a BeanResult carrying TAG and is handled by
                // onEvent(BeanResult).
                UserApiClient.initService().updateUserInfo(nickname, phone, email, sexStr, birthday, constellation, TAG);
                break;
            case R.id.avatorIV:
                imageChooser.showDialog(getSupportFragmentManager());
                break;
            case R.id.sexRL:
                showSexDialog();
                break;
            case R.id.userBirthdayRL:
            case R.id.userBirthday:
                /**隐藏键盘*/
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);

                /*先弹出确认框，确认后再选择日期*/
                ConfirmDialog dialog = new ConfirmDialog.DialogBuilder()
                        .setContext(context)
                        .setGravity(Gravity.CENTER)
                        .setMessage(R.string.user_info_set_birthday_hint)
                        .setPositiveText(R.string.confirm)
                        .setNegativeText(R.string.cancel)
                        .build();
                dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(int tag, int which, Dialog dlg) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The picker is seeded with the current birthday text and given
                            // birthdayEdit as its target; any text it writes there fires the
                            // watcher that recomputes the constellation.
                            DatePickerHelper dateTimePicKDialog = new DatePickerHelper(UserInfoActivity.this, birthdayEdit.getText().toString());
                            dateTimePicKDialog.showPicker(birthdayEdit);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.userConstellationRL:
                showConstellationDialog();
                break;
        }
    }

    /**
     * 动态传入月份和天，返回星座。
     */
    private String getConstellation(int month, int day) {
        // Turns a 1-based month and day into an entry of the constellation array, using each
        // month's boundary day in standardDays.
        String[] starArr = this.getResources().getStringArray(R.array.constellation);
        // 基准点。
        int standardDays[] = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = month;
        // A day before the boundary belongs to the previous sign: month 1, day 10 gives 10 < 20,
        // so index 0; month 3, day 25 gives 25 >= 21, so index 3.
        if (day < standardDays[month - 1]) {
            index = index - 1;
        }
        // 索引超出数组时回到第一个。
        if (index >= starArr.length) {
            // Month 12 on or after day 22 gives index 12; with a twelve-entry array that is past
            // the end, so entry 0 is returned instead.
            return starArr[0];
        }
        return starArr[index];
    }

    /**
     * Three outcomes: success stores the image URL and asks the server to make it the head image,
     * an error code shows a network error, and any other code shows the server's description if it
     * has one.
     */
    public void onEvent(BeanImageUpload bean) {
        if (bean.isSuccessCode()) {
            avatarUrl = bean.data.imgUrl;
            UserApiClient.initService().updateHeadImage(avatarUrl);
        } else if (bean.isErrorCode()) {
            ToastUtil2.showError(context, context.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showWarning(this, bean.desc);
            }
        }
    }

    /**
     * The avatar view only changes when the server reports "Y" for isChanged and an uploaded URL
     * is held; a success with any other value changes nothing and shows no message.
     */
    public void onEvent(BeanUserHeadImage bean) {
        if (bean.isSuccessCode()) {
            if ("Y".equals(bean.data.isChanged)) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatarView.setImageURI(Uri.parse(avatarUrl));
                    avatarView.invalidate();
                    ToastUtil2.showSuccess(context, getString(R.string.user_upload_img_success));
                }
            }
        } else {
            ToastUtil2.showWarning(context, getString(R.string.user_upload_img_failure));
        }
    }

    public void onEvent(BeanUserInfo bean) {
        if (bean.isSuccessCode()) {
            emailEdit.setText(bean.data.email);
            nicknameEdit.setText(bean.data.nickName);
            phoneEdit.setText(bean.data.phone);
            // Setting the birthday fires the watcher, which writes a computed constellation; the
            // next line then replaces it with the server's value, so that order decides what is
            // shown.
            birthdayEdit.setText(bean.data.birthday);
            constellationText.setText(bean.data.constellatory);
            //0是保密  1是男  2是女
            int index = 0;
            if (SEX_SECRET.equals(bean.data.sex)) {
                index = 0;
            } else if (SEX_MALE.equals(bean.data.sex)) {
                index = 1;
            } else if (SEX_FEMALE.equals(bean.data.sex)) {
                index = 2;
            }
            sexText.setText(getResources().getStringArray(R.array.sex)[index]);
            /**
             * 用户的手机号不允许修改，显示隐藏。
             */
            phoneEdit.setFocusable(false);
            phoneEdit.setEnabled(false);
            phoneEdit.setCompoundDrawables(null, null, null, null);
            /**更新头像的显示*/
            ImageLoader.displayImage(avatarView, bean.data.headImgUrl);
            /***************************生日和星座的修改********************************/
            if (bean.data.editBirthdayTimes > 0) {
                birthdayEdit.setFocusable(false);
                birthdayEdit.setEnabled(false);
                birthdayEdit.setCompoundDrawables(null, null, null, null);
                birthdayLayout.setEnabled(false);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(R.string.network_error));
            // With no loaded profile the save button is disabled, so an empty form cannot be
            // submitted over the user's data.
            saveButton.setEnabled(false);
        }
    }

    /**
     * 更新用户信息的返回。
     */
    public void onEvent(BeanResult bean) {
        // BeanResult is checked for null and matched against TAG, so replies to other requests are
        // ignored; only success closes the screen.
        if (bean != null && bean.isEquals(TAG)) {
            if (bean.isSuccessCode()) {
                ToastUtil2.showSuccess(context, getString(R.string.user_update_info_success));
                this.finish();
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context, getString(R.string.network_error));
            } else {
                if (!TextUtils.isEmpty(bean.desc)) {
                    ToastUtil2.showWarning(context, bean.desc);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the photo picker finish a camera or gallery request it started and then
        // call onPhotoSelected.
        imageChooser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出星座选择的对话框。
     */
    private void showConstellationDialog() {
        // The dialog is shown before the picker is looked up inside it.
        final FullScreenDialog mDialog = new FullScreenDialog(this, R.style.dialog_with_fullscreen, R.layout.user_userinfo_constellation_customdialog);
        mDialog.show();
        final UserInfoConstellationPicker picker = (UserInfoConstellationPicker) mDialog.findViewById(R.id.constellationPicker);
        // Tapping the outer area closes the dialog without changing the constellation.
        mDialog.findViewById(R.id.itemRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        /**初始化当前的星座*/
        String constellationValue = constellationText.getText().toString();
        // The picker starts on the constellation currently displayed, and confirm writes its
        // choice back as text.
        picker.setConstellation(constellationValue);

        mDialog.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                String constellationValue = picker.getCurrentInfo();
                constellationText.setText(constellationValue);
            }
        });
    }

    /**
     * 弹出性别选择的对话框。
     */
    private void showSexDialog() {
        // Works like the constellation dialog; the text written back must match one of the sex
        // strings for save to map it to the right code.
        final FullScreenDialog customDialog = new FullScreenDialog(this, R.style.dialog_with_fullscreen, R.layout.user_userinfo_sex_selector);
        customDialog.show();
        final UserSexPicker picker = (UserSexPicker) customDialog.findViewById(R.id.sexPicker);
        customDialog.findViewById(R.id.sexRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        /**初始化当前的性别*/

        String sexValue = sexText.getText().toString();
        picker.setSex(sexValue);

        customDialog.findViewById(R.id.sexConfirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                String sexValue = picker.getCurrentInfo();
                sexText.setText(sexValue);
            }
        });

    }

    @Override
    public void onPhotoSelected(Bitmap bitmap) {
        try {
            // The bitmap is sent as a Base64 string; the reply comes back as a BeanImageUpload
            // event, and any exception here is only printed, so a failed encode shows the user
            // nothing.
            String img = CameraUtil.encodeBase64(bitmap);
            ImageUploadApi.initService().uploadImage(img, null);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.isRecycled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
