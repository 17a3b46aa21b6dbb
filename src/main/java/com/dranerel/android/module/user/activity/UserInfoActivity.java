/*
 * Shows and edits the user's profile: email, nickname, phone, birthday, star sign, sex and avatar.
 * Data arrives asynchronously through the default EventBus. onResume registers and asks UserApi
 * for the profile, and onEvent(UserPersonalInfo) fills the fields; onPause unregisters, so replies
 * posted while paused are not handled here. Saving validates the optional email and phone, maps
 * the sex label to a number and sends an update, answered by onEvent(UserPersonalInfoUpdate). The
 * avatar goes through ImagePicker, which needs onActivityResult forwarded and calls onBitmapReady,
 * whose upload is answered by onEvent(UserHeadImage).
 */
package com.dranerel.android.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.picker.ImagePicker;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.BitmapUtils;
import com.dranerel.android.base.util.DateTimePickDialog;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.UserInfoConstellationPicker;
import com.dranerel.android.base.widget.UserSexPicker;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.util.CustomDialog;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.UserHeadImage;
import com.dranerel.lib.module.user.bean.UserPersonalInfo;
import com.dranerel.lib.module.user.bean.UserPersonalInfoUpdate;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserInfoActivity extends ApActivity implements OnClickListener, ImagePicker.BitmapCallback {

    /**
     * Pattern for parsing the birthday text in afterTextChanged; text that does not fit it throws
     * ParseException, which is only logged, so the star sign keeps its previous value.
     */
    private final String dateFormat = "yyyy-MM-dd";
    private ImagePicker imagePicker;

    private SimpleDraweeView avatarView;
    private RelativeLayout backButton;
    private Button saveButton;

    private LinearLayout hideInputLayout;

    private EditText emailEdit;
    private EditText userNameEdit;
    private EditText phoneEdit;
    private EditText birthdayEdit;
    private TextView constellationText;
    private TextView sexText;

    private Spinner sexSpinner;
    private ArrayAdapter<String> sexAdapter;
    private int selectedSexIndex;

    private RelativeLayout sexLayout;

    /**
     * Set to true only by a profile reply with errCode 0 and never reset, so once one fetch
     * succeeds, onResume stops fetching.
     */
    private boolean personalInfoLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause so the activity is registered exactly once while in
        // the foreground.
        EventBus.getDefault().register(this);
        // Runs until a reply has filled the edit fields, so later resumes (such as the return
        // from the image picker) keep unsaved input.
        if (!personalInfoLoaded) {
            UserApi.getInstance(appContext.getApplicationContext()).fetchPersonalInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        hideInputLayout = (LinearLayout) findViewById(R.id.hide_input);
        // Tapping this layout hides the soft keyboard from the focused view. With nothing focused
        // the touch is not consumed; otherwise the result of hideSoftInputFromWindow decides
        // whether it is consumed.
        hideInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return  imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            }
        });
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        // Receives camera or gallery results through onActivityResult and hands the bitmap back
        // through onBitmapReady.
        imagePicker = new ImagePicker(this);

        avatarView = (SimpleDraweeView) findViewById(R.id.avatorIV);
        avatarView.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.saveBtn);
        saveButton.setOnClickListener(this);

        sexSpinner = (Spinner) findViewById(R.id.sexSpinner);
        // The order of this array matters: bean.obj.sex from the profile reply indexes it directly
        // and also serves as the spinner position.
        String[] sex = getResources().getStringArray(R.array.sex);
        sexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sex);

        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sexSpinner.setAdapter(sexAdapter);

        sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSexIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        emailEdit = (EditText) findViewById(R.id.userEmailET);
        userNameEdit = (EditText) findViewById(R.id.userNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        birthdayEdit = (EditText) findViewById(R.id.userBirthday);
        constellationText = (TextView) findViewById(R.id.userConstellationTV);
        constellationText.setOnClickListener(this);

        birthdayEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current birthday text so it opens on the existing
                // date, and it gets birthdayEdit as its target.
                DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(UserInfoActivity.this, birthdayEdit.getText().toString());
                dateTimePicKDialog.showDatePicker(birthdayEdit);
            }
        });

        birthdayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText from the profile reply. In that case
                // the server's star sign, set right after the birthday, overwrites the computed
                // one. Example: "1990-03-25" gives month 3, day 25, and getConstellation returns
                // index 3.
                String dateString = birthdayEdit.getText().toString();

                if (!TextUtils.isEmpty(dateString)) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    try {
                        calendar.setTime(sdf.parse(dateString));
                        // Calendar.MONTH is zero-based, so 1 is added to give the 1–12 month that
                        // getConstellation indexes its table with.
                        constellationText.setText(getConstellation((calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH)));
                        constellationText.invalidate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        sexLayout = (RelativeLayout)findViewById(R.id.sexRL);
        sexLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
        sexText = (TextView) findViewById(R.id.sex_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.saveBtn:
                // Values are read from the visible fields at the moment of saving, so the manual
                // picks from the two dialogs are what gets sent.
                String email = emailEdit.getEditableText().toString();
                String nickname = userNameEdit.getEditableText().toString();
                String phone = phoneEdit.getEditableText().toString();

                String birthday = birthdayEdit.getEditableText().toString();
                String constellation = constellationText.getText().toString();

                String sex = sexText.getText().toString();
                // Maps the shown label to a number: an empty label or the "secret" string gives 0,
                // the "male" string gives 1, and any other non-empty text gives 2. The comparison
                // is against localized strings, so sexText must hold one of them exactly.
                int sex_num = 0;
                if (!TextUtils.isEmpty(sex)){
                    if (sex.equals(getString(R.string.user_secret))){
                        sex_num = 0;
                    } else if (sex.equals(getString(R.string.user_male))){
                        sex_num = 1;
                    } else {
                        sex_num = 2;
                    }
                }

                // Email and phone are optional. Only non-empty values are checked, and a failed
                // check shows a toast and returns before anything is sent.
                if (!TextUtils.isEmpty(email) && !MoneyFormatter.isValidEmail(email)) {
                    ToastUtils.show(this, getString(R.string.address_judge_email));
                    return;
                }
                if (!TextUtils.isEmpty(phone) && !MoneyFormatter.isValidPhone(phone)) {
                    ToastUtils.show(this, getString(R.string.address_judge_numberphone));
                    return;
                }

                // Birthday and star sign are sent as the displayed text. The outcome comes back as
                // a UserPersonalInfoUpdate event.
                UserApi.getInstance(appContext.getApplicationContext()).updatePersonalInfo(nickname, sex_num, birthday, constellation, phone, email);
                break;
            case R.id.avatorIV:
                imagePicker.showPicker(getContentView());
                break;
            case R.id.userConstellationTV:
                showConstellationDialog();
            default:
                break;
        }
    }

    /**
     * Starts from index = month and steps back one when the day falls before that month's cutoff.
     * Example: 10 January gives 10 < 20, so index 0, while 25 January gives index 1. With a
     * 12-entry array, 25 December gives 25 ≥ 22 and index 12, which wraps to 0, the same entry as
     * early January.
     */
    private String getConstellation(int month, int day) {

        String[] starArr = getResources().getStringArray(R.array.constellation);
        int index = month;
        // first day of each month's second sign
        if (day < new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22}[month - 1]) {
            index = index - 1;
        }

        if (index >= starArr.length)
            index = 0;
        return starArr[index];
    }

    /**
     * Handles the avatar upload reply. A null bean or obj is ignored silently. With errCode 0, the
     * avatar and success toast appear only when isChanged parses as "true" and the URL is
     * non-empty; otherwise nothing is shown. A non-zero errCode shows the failure toast.
     */
    public void onEvent(UserHeadImage bean) {
        if (bean == null)
            return;
        if (bean.obj == null)
            return;
        if (bean.errCode == 0) {
            if (Boolean.parseBoolean(bean.obj.isChanged)) {
                String img = bean.obj.headImgUrl;
                if (!TextUtils.isEmpty(img)) {
                    avatarView.setImageURI(Uri.parse(img));
                    ToastUtils.show(appContext, getString(R.string.user_upload_img_success));
                }
            }
        } else {
            ToastUtils.show(appContext, getString(R.string.user_upload_img_failure));
        }
    }

    /**
     * A null bean or obj shows no toast at all, even if the update failed.
     */
    public void onEvent(UserPersonalInfoUpdate bean) {
        if (bean == null)
            return;
        if (bean.obj == null)
            return;
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, getString(R.string.user_update_info_success));
        } else {
            ToastUtils.show(appContext, getString(R.string.user_update_info_failure));
        }
    }

    /**
     * Fills every field from a successful reply and marks the profile as loaded, so later resumes
     * do not overwrite edits.
     */
    public void onEvent(UserPersonalInfo bean) {
        if (bean == null)
            return;
        if (bean.obj == null)
            return;
        if (bean.errCode == 0) {
            personalInfoLoaded = true;
            emailEdit.setText(bean.obj.email);
            userNameEdit.setText(bean.obj.nickName);
            phoneEdit.setText(bean.obj.phone);
            birthdayEdit.setText(bean.obj.birthday);
            constellationText.setText(bean.obj.constellatory);

            // Precondition: sex must be a valid index into R.array.sex, or the array lookup on the
            // next line throws.
            sexSpinner.setSelection(bean.obj.sex);
            sexText.setText(getResources().getStringArray(R.array.sex)[bean.obj.sex]);
            // For utype "0" the email field is locked and the phone field shows a trailing icon.
            // For "1" the phone field is locked and its icon cleared. Any other value, or null,
            // leaves both fields editable.
            if (bean.obj.utype != null && bean.obj.utype.equals("0")) {
                emailEdit.setFocusable(false);
                emailEdit.setEnabled(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_layout_come);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first, or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                phoneEdit.setCompoundDrawables(null, null, drawable, null);
            } else if (bean.obj.utype != null && bean.obj.utype.equals("1")) {
                phoneEdit.setFocusable(false);
                phoneEdit.setEnabled(false);
                phoneEdit.setCompoundDrawables(null, null, null, null);

            }
            ImageLoader.displayImage(avatarView, bean.obj.headImgUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for the picker to receive the camera or gallery result and
        // eventually call onBitmapReady.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens with the current star sign preselected. Tapping itemRL dismisses without change, and
     * confirm writes the picked value. A later birthday edit replaces this manual choice.
     */
    private void showConstellationDialog() {
        final CustomDialog mDialog = new CustomDialog(this, R.style.dialog_with_fullscreen, R.layout.user_userinfo_constellation_customdialog);
        mDialog.show();

        final UserInfoConstellationPicker picker = (UserInfoConstellationPicker) mDialog.findViewById(R.id.constellationPicker);
        mDialog.findViewById(R.id.itemRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        picker.setSelectedValue(constellationText.getText().toString());

        mDialog.findViewById(R.id.confirmTV).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                String constellationValue = picker.getCurrentInfo();
                constellationText.setText(constellationValue);
            }
        });
    }

    /**
     * Updates sexText, which is the value the save path reads, not the spinner. itemRL-style
     * dismissal on sexRL leaves the label unchanged.
     */
    private void showSexDialog() {
        final CustomDialog customDialog = new CustomDialog(
                this, R.style.dialog_with_fullscreen,
                R.layout.user_userinfo_sex_selector);
        customDialog.show();

        final UserSexPicker picker = (UserSexPicker) customDialog.findViewById(R.id.sexPicker);
        customDialog.findViewById(R.id.sexRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        picker.setSelectedValue(sexText.getText().toString());
        customDialog.findViewById(R.id.sexConfirmTV).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        String sexValue = picker.getCurrentInfo();
                        sexText.setText(sexValue);
                    }
                });
    }

    /**
     * Encodes the picked bitmap to a string and uploads it, with the result arriving as a
     * UserHeadImage event. Any exception here is only logged, so the user sees no message.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        try {
            String img = BitmapUtils.encodeBitmap(bitmap);
            UserApi.getInstance(appContext.getApplicationContext()).uploadHeadImage(img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
