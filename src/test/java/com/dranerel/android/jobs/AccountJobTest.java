/*
 * Drives the account screens through the app's own UI in Robolectric: each test starts from the
 * launcher (start or loggedIn), taps views found by id among those shown, types into fields, and
 * waits with until for the backend's answers to reach the main looper before it checks screens,
 * toasts, AppPrefs or the backend's own state. Image codes are caught from the event bus by
 * Captcha, SMS codes are read from the backend's outbox through standin, and direct calls go
 * through api with the app's session id. host() gives each test a fresh bus and bound services.
 * Because the backend is shared by the class, some tests put changed data back when they finish.
 */
package com.dranerel.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.base.application.ApApplication;
import com.dranerel.android.template.bean.BeanImageCode;
import com.dranerel.android.template.bean.BeanUserInfo;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.SettingActivity;
import com.dranerel.android.template.user.activity.UserInfoActivity;
import android.widget.CheckBox;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.FileOutputStream;
import com.dranerel.android.template.user.activity.AboutActivity;
import com.dranerel.android.template.user.activity.ModifyPayPwdActivity;
import com.dranerel.android.template.user.activity.ModifyPayPwdActivity1;
import com.dranerel.android.template.user.activity.PayPwdActivity;
import com.dranerel.android.template.user.activity.SignActivity;
import com.dranerel.android.template.user.activity.UserMyPrivilegeActivity;
import com.dranerel.android.template.user.view.vcode.VerificationCodeView;
import com.dranerel.framework.widget.pickerview.lib.WheelView;
import org.robolectric.annotation.GraphicsMode;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.JsonArray;
import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.dranerel.framework.util.AppPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in / register / reset / WeChat / log out, user centre, sign-in, pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobTest {
    /**
     * The account that loggedIn uses; later tests expect its uin to be 100001 and its pay password
     * to start as 123456.
     */
    static final String PHONE = "13800138000", PWD = "abc123";

    @BeforeClass
    public static void backend() {
        // Must run before any app of this class starts, since the app takes the backend URL from
        // the system property this sets.
        AppRun.backend();
    }

    @Before
    public void host() {
        // The bus is reset before each test; a Captcha registered later in the test therefore
        // listens on the same bus the app posts to.
        freshBus();
        AppRun.bindServices();
    }


    // ------------------------------------------------------------------ log in, register, reset password, WeChat, log out

    @Test
    public void registerLogOutResetPasswordAndLogInAgain() {
        // Builds an 11-digit number from microseconds so that each run registers a phone the
        // shared backend has not seen. For example, nanoTime/1000 = 1234567890123 gives floorMod
        // 67890123 and the phone "13967890123". floorMod keeps the result non-negative, and %08d
        // pads it to eight digits.
        String phone = "139" + String.format("%08d", Math.floorMod(System.nanoTime() / 1000, 100000000L));
        // Registered before the login screen opens, so the first image code the app receives is
        // caught.
        Captcha captcha = Captcha.watch();
        TemplateActivity t = start();
        myTab(t).findViewById(R.id.avatorIV).performClick();
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        // Cleared so smsStep waits for the image code of the register form and not for one
        // received earlier.
        captcha.id = null;
        tap(root(login), R.id.bt_register);
        smsStep(login, phone, captcha);
        passwordStep(login, "first123");
        assertTrue("registered and logged in", until(AppPrefs::isLogined));
        TemplateActivity home = AppRun.follow(login, TemplateActivity.class);
        // The expected default name is a fixed prefix followed by the phone's last four digits
        // (substring(7) of 11), e.g. "0123".
        assertTrue(until(() -> ("用户" + phone.substring(7)).equals(textOf(myTab(home), R.id.userNameTV))));

        myTab(home).findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(home, SettingActivity.class);
        tap(root(settings), R.id.logoutView);
        // Logging out must clear both the logged-in flag and the session id.
        assertTrue("logged out", until(() -> !AppPrefs.isLogined() && AppPrefs.getSid().isEmpty()));
        // Logging out from settings opens the login screen.
        LoginActivity again = AppRun.follow(settings, LoginActivity.class);

        // Cleared again so the password-reset form's own image code is awaited.
        captcha.id = null;
        tap(root(again), R.id.forgetTV);
        smsStep(again, phone, captcha);
        passwordStep(again, "second456");
        // The reset ends with a toast and a return to the login panel, checked in the next line,
        // before the new password is tried.
        assertTrue(until(() -> "修改成功".equals(toast())));
        assertTrue(until(() -> shown(root(again), R.id.loginBtn) != null));
        type(again, R.id.inputNameET, phone);
        type(again, R.id.inputPwdET, "second456");
        tap(root(again), R.id.loginBtn);
        assertTrue("logged in with the new password", until(AppPrefs::isLogined));
        captcha.stop();
    }

    @Test
    public void changePasswordFromSettingsClosesOnBackFromItsSmsForm() {
        // Needs a logged-in session, since settings offers the change-password entry only then.
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        // Registered before the form opens so its image code is caught.
        Captcha captcha = Captcha.watch();
        tap(root(settings), R.id.updatePwdView);
        LoginActivity change = AppRun.follow(settings, LoginActivity.class);
        smsStep(change, PHONE, captcha);
        captcha.stop();
        tap(root(change), R.id.backBtn);               // password step → SMS form
        assertTrue(until(() -> shown(root(change), R.id.commitBtn) != null));
        tap(root(change), R.id.backBtn);               // SMS form → screen closed
        assertTrue("closed on back", until(change::isFinishing));
        // The screen closes outright instead of falling back to its login panel.
        assertNull("no login panel", shown(root(change), R.id.loginBtn));
    }

    @Test
    public void settingsOfferLogInOnceTheSessionEndedElsewhere() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        // Ends the session only on the server; the app still holds its sid and believes it is
        // logged in.
        api("b2c-user/api/users/exitLogin");          // the session ends on the server (e.g. logged out elsewhere)
        tap(root(settings), R.id.receiverAddressView);
        // open pauses settings first, so the resume below is a real pause and resume pair that
        // makes settings re-read the login state.
        AddressActivity addresses = open(settings, AddressActivity.class);
        // The address screen's request is answered as not logged in, and that answer clears the
        // app's login state.
        assertTrue(until(() -> !AppPrefs.isLogined()));
        tap(root(addresses), R.id.backBtn);
        // Resuming settings makes it redraw for a logged-out user: only the login entry is shown.
        resume(settings);
        assertNotNull("login offered", shown(root(settings), R.id.loginView));
        assertNull(shown(root(settings), R.id.logoutView));
        assertNull(shown(root(settings), R.id.updatePwdView));
        assertNull(shown(root(settings), R.id.receiverAddressView));
    }

    @Test
    public void weChatLoginReportsTheWeChatAppAbsent() {
        TemplateActivity t = start();
        myTab(t).findViewById(R.id.avatorIV).performClick();
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        tap(root(login), R.id.wxLoginRL);
        // Read right after the tap without waiting, so the toast comes from the click itself and
        // not from a network answer.
        assertEquals("请先安装微信客户端", toast());
        assertFalse(AppPrefs.isLogined());
    }

    @Test
    public void sessionEndedOnTheServerOpensLoginFromTheApplication() {
        TemplateActivity t = loggedIn();
        // The tab is looked up while still logged in; its avatar is clicked after the server
        // session has ended.
        MyView my = myTab(t);
        api("b2c-user/api/users/exitLogin");          // the session ends on the server (e.g. logged out elsewhere)
        my.findViewById(R.id.avatorIV).performClick();
        AppRun.follow(t, UserInfoActivity.class);      // asks for the user info with is2Login
        assertTrue(until(() -> !AppPrefs.isLogined()));
        Intent next;
        // Drains the application's started activities, skipping any others, until LoginActivity is
        // found; next is null if none was started.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("login opened", next);
        // The flag tells the login screen where it was opened from, here from a failed request.
        assertEquals("ENTER_FROM_RESULT", next.getStringExtra("ENTER_FLAG"));
        // The login screen is started from the application context, which needs a new task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loginFormChecksPhoneAndPasswordBeforeSending() {
        TemplateActivity t = start();
        myTab(t).findViewById(R.id.avatorIV).performClick();
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        // Each check before sending shows its own toast, read at once because no request is made
        // yet.
        tap(root(login), R.id.loginBtn);
        assertEquals("请输入手机号", toast());
        // Ten digits, one short of a phone number, so the format check fails.
        type(login, R.id.inputNameET, "1380013800");
        tap(root(login), R.id.loginBtn);
        assertEquals("手机号格式不正确", toast());
        type(login, R.id.inputNameET, PHONE);
        tap(root(login), R.id.loginBtn);
        assertEquals("请输入密码", toast());
        type(login, R.id.inputPwdET, "wrong-password");
        tap(root(login), R.id.loginBtn);
        // Only this attempt goes to the backend, so it is the only one waited for.
        assertTrue(until(() -> "手机号或密码错误".equals(toast())));
        assertFalse(AppPrefs.isLogined());
    }

    @Test
    public void loggedOutUserCentreEntriesAskToLogInFirst() {
        TemplateActivity t = start();
        myTab(t).findViewById(R.id.couponView).performClick();
        // A logged-out tap opens no screen directly; a dialog asks the user first.
        assertNull(shadowOf(t).peekNextStartedActivity());
        answerDialog(true);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // This flag differs from the one set when a failed request opens login.
        assertEquals("ENTER_FROM_FINISH", next.getStringExtra("ENTER_FLAG"));
    }

    @Test
    public void loginStateIsKeptThenClearedByANotLoggedInAnswer() {
        loggedIn();
        String sid = AppPrefs.getSid();
        assertTrue(AppPrefs.isLogined());
        assertFalse(sid.isEmpty());
        // Confirms the server also sees this sid as logged in.
        assertEquals("Y", api("b2c-user/api/users/getLoginStatus").getAsJsonObject().get("loginStatus").getAsString());
        assertEquals("100001", AppPrefs.getUin());

        BeanUserInfo notLoggedIn = new BeanUserInfo();
        // Code 1003 is the not-logged-in answer that the application handles in onResponse.
        notLoggedIn.code = 1003;
        ((ApApplication) RuntimeEnvironment.getApplication()).onResponse(notLoggedIn, false);
        assertFalse(AppPrefs.isLogined());
        assertEquals("", AppPrefs.getSid());
        assertEquals("", AppPrefs.getUin());
        // With false passed, the application must open no login screen.
        assertNull("no login screen without is2Login", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }


    // ------------------------------------------------------------------ user centre and profile

    @Test
    public void profileAvatarBirthdayAndNicknameAreSaved() throws Exception {
        TemplateActivity t = loggedIn();
        // The server's profile before the test; the nickname is restored from it in finally.
        JsonObject before = api("b2c-user/api/users/getUsersInfo").getAsJsonObject();
        myTab(t).findViewById(R.id.avatorIV).performClick();
        UserInfoActivity info = AppRun.follow(t, UserInfoActivity.class);
        assertTrue(until(() -> before.get("nickName").getAsString().equals(textOf(root(info), R.id.userNameET))));
        assertEquals("女", textOf(root(info), R.id.sex_text));
        AppRun.shot(info, "profile");

        // avatar: picked from the gallery, cropped, uploaded, set
        tap(root(info), R.id.avatorIV);
        // Waits for the photo-source dialog, which the avatar tap shows.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a content URI; the app then starts a crop for it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop writes to the file named in EXTRA_OUTPUT; no real crop runs here, so the test
        // writes a 100x100 PNG there itself for the app to upload.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // An empty OK result is enough, because the app reads the cropped file from the output
        // path.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(until(() -> "头像上传成功".equals(toast())));
        // The saved avatar URL must point at an uploaded file.
        assertTrue(api("b2c-user/api/users/getUsersInfo").getAsJsonObject().get("headImgUrl").getAsString().contains("/files/upload/"));

        // birthday: may be set once, picked on the date wheels
        String birthday = before.get("birthday").getAsString();
        // The birthday may be edited only once, so on a later run against the same backend this
        // step is skipped and the stored birthday is expected unchanged.
        if (before.get("editBirthdayTimes").getAsInt() == 0) {
            tap(root(info), R.id.userBirthdayRL);
            // A dialog is confirmed before the date wheels show.
            answerDialog(true);
            WheelView day = (WheelView) shown(root(info), R.id.day);
            // Moves the day wheel by one so that the date always changes: back one item, or
            // forward to item 1 when already at item 0.
            day.setCurrentItem(day.getCurrentItem() == 0 ? 1 : day.getCurrentItem() - 1);
            tap(root(info), R.id.btnSubmit);
            // Confirms the chosen date in a second dialog.
            answerDialog(true);
            birthday = textOf(root(info), R.id.userBirthday);
            assertNotEquals(before.get("birthday").getAsString(), birthday);
        }

        String nick = before.get("nickName").getAsString();
        try {
            type(info, R.id.userNameET, "小满新昵称");
            tap(root(info), R.id.saveBtn);
            // Saving shows a toast and closes the screen; both must happen.
            assertTrue(until(() -> "资料修改成功".equals(toast()) && info.isFinishing()));
            JsonObject after = api("b2c-user/api/users/getUsersInfo").getAsJsonObject();
            assertEquals("小满新昵称", after.get("nickName").getAsString());
            assertEquals(birthday, after.get("birthday").getAsString());
            // The sex is saved unchanged, matching the value shown earlier.
            assertEquals("W", after.get("sex").getAsString());
        } finally {
            // Puts the nickname back so that later tests and runs see the original.
            api("b2c-user/api/users/updateUserBaseInfo", "nickName", nick);
        }
    }

    @Test
    public void avatarTakenWithTheCameraReachesCameraAndCropAsContentUris() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.avatorIV).performClick();
        UserInfoActivity info = AppRun.follow(t, UserInfoActivity.class);
        // External storage is reported mounted so the app takes the camera path; the assert
        // message below shows any toast it gave instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(root(info), R.id.avatorIV);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertNotNull("the camera did not start: " + toast(), capture);
        // The camera must be given a content URI to write to, not a file path.
        assertEquals("content", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // An empty OK result is enough: the app uses the output URI it supplied.
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // The crop that follows must also receive a content URI.
        assertEquals("content", shadowOf(info).getNextStartedActivityForResult().intent.getData().getScheme());
    }

    @Test
    public void userCentreShowsLevelPrivilegesSettingsAndAbout() {
        TemplateActivity t = loggedIn();
        MyView my = myTab(t);
        // The score is taken from the server and then looked for in the tab's level text.
        JsonObject level = api("b2c-user/api/level/userLevelInfo").getAsJsonObject();
        String score = level.get("score").getAsString();
        assertTrue(until(() -> textOf(my, R.id.gradeContentTV).contains(score)));
        AppRun.shot(t, "my");
        my.findViewById(R.id.gradeLL).performClick();
        UserMyPrivilegeActivity privileges = AppRun.follow(t, UserMyPrivilegeActivity.class);
        assertTrue(until(() -> score.equals(textOf(root(privileges), R.id.groupUpValueTV))));
        // The explanation line must open with the fixed prefix followed by the same score.
        assertTrue(textOf(root(privileges), R.id.gradeSpanExplainTV).startsWith("当前成长值" + score));

        my.findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        // This text shows that the account already has a pay password.
        assertTrue(until(() -> "修改支付密码".equals(textOf(root(settings), R.id.payPwdView))));
        tap(root(settings), R.id.aboutView);
        AboutActivity about = AppRun.follow(settings, AboutActivity.class);
        // The about screen's version line must begin with its fixed label.
        assertTrue(textOf(root(about), R.id.versionTV).startsWith("当前版本："));
    }

    // ------------------------------------------------------------------ sign-in, points, point-for-coupon swap

    @Test
    public void dailySignInAddsPointsThenPointsBuyACoupon() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.signRL).performClick();
        SignActivity sign = AppRun.follow(t, SignActivity.class);
        // Waits until the points arrive from the backend before parsing them, since parsing an
        // empty text would throw.
        assertTrue(until(() -> !textOf(root(sign), R.id.pointTV).isEmpty()));
        int points = Integer.parseInt(textOf(root(sign), R.id.pointTV));
        // Signs in only if the server says the account has not signed in today, so a rerun on the
        // same day still passes.
        if ("N".equals(api("b2c-user/api/usersPoint/getSignPage").getAsJsonObject().get("sign").getAsString())) {
            tap(root(sign), R.id.signBtn);
            assertTrue(until(() -> "已签到".equals(textOf(root(sign), R.id.signBtn))
                    && Integer.parseInt(textOf(root(sign), R.id.pointTV)) > points));
            // Signing in also shows a dialog whose hint states the run of days signed.
            assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.signHintTV).startsWith("已连续签到"));
        }
        AppRun.shot(sign, "sign");
        // Read again, since signing in may have changed the count.
        int signed = Integer.parseInt(textOf(root(sign), R.id.pointTV));
        int coupons = coupons();
        tap(root(sign), R.id.exchageLL);
        answerDialog(true);
        assertTrue(until(() -> "兑换成功".equals(toast())));
        // The swap costs 100 points; e.g. 250 signed points must become "150".
        assertTrue(until(() -> textOf(root(sign), R.id.pointTV).equals("" + (signed - 100))));
        // The swap adds exactly one coupon on the server.
        assertEquals(coupons + 1, coupons());
    }

    // ------------------------------------------------------------------ payment password

    @Test
    public void changePayPasswordThenResetItBySmsAndImageCode() {
        // Registered before the screens open so the image code of the reset form is caught.
        Captcha captcha = Captcha.watch();
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        assertTrue(until(() -> "修改支付密码".equals(textOf(root(settings), R.id.payPwdView))));
        try {
            // change: old password, then the new one twice
            tap(root(settings), R.id.payPwdView);
            ModifyPayPwdActivity1 old = open(settings, ModifyPayPwdActivity1.class);
            // The account's current pay password, checked on the first screen.
            digits(old, "123456");
            ModifyPayPwdActivity change = AppRun.follow(old, ModifyPayPwdActivity.class);
            digits(change, "246810");
            // After the first entry the screen asks for the password again to confirm it.
            assertTrue(until(() -> "请再次输入以确认".equals(textOf(root(change), R.id.tipTV))));
            digits(change, "246810");
            assertTrue(until(change::isFinishing));
            // The server now accepts the new password.
            assertTrue(payPassword("246810"));
            // Settings was paused by open, so it is resumed before its entry is used again.
            resume(settings);

            // forgotten: SMS and image code verified, a new password set
            assertTrue(until(() -> "修改支付密码".equals(textOf(root(settings), R.id.payPwdView))));
            tap(root(settings), R.id.payPwdView);
            ModifyPayPwdActivity1 again = open(settings, ModifyPayPwdActivity1.class);
            // Cleared so the wait below sees the reset form's own image code.
            captcha.id = null;
            tap(root(again), R.id.forgetTV);
            PayPwdActivity verify = AppRun.follow(again, PayPwdActivity.class);
            // The phone is filled in from the account, and the image code must have arrived before
            // it can be typed.
            assertTrue(until(() -> PHONE.equals(textOf(root(verify), R.id.phoneEdt)) && captcha.id != null));
            type(verify, R.id.imageCodeEdt, standin("standin/imageCode?imageCodeId=" + captcha.id).getAsJsonObject().get("code").getAsString());
            // The outbox count before the request, so the wait below sees a new message.
            int sent = standin("standin/outbox?phone=" + PHONE).getAsJsonArray().size();
            tap(root(verify), R.id.getCodeBtn);
            assertTrue(until(() -> standin("standin/outbox?phone=" + PHONE).getAsJsonArray().size() > sent));
            JsonArray box = standin("standin/outbox?phone=" + PHONE).getAsJsonArray();
            // The last outbox entry is the newest code.
            type(verify, R.id.codeEdt, box.get(box.size() - 1).getAsJsonObject().get("code").getAsString());
            tap(root(verify), R.id.nextBtn);
            ModifyPayPwdActivity reset = AppRun.follow(verify, ModifyPayPwdActivity.class);
            digits(reset, "123456");
            assertTrue(until(() -> "请再次输入以确认".equals(textOf(root(reset), R.id.tipTV))));
            digits(reset, "123456");
            assertTrue(until(reset::isFinishing));
            // The password is back at 123456, which is what the next run expects.
            assertTrue(payPassword("123456"));
        } finally {
            // Unregistered even when a step fails, so the listener does not stay on the bus.
            captcha.stop();
        }
    }

    /** The six digits typed into the code boxes. */
    static void digits(Activity a, String code) {
        ((VerificationCodeView) a.findViewById(R.id.icv)).getEditText().setText(code);
    }

    /** Whether the stand-in takes the pay password (the change screen's first check). */
    static boolean payPassword(String pwd) {
        // api fails its assertion on any code other than 1000; a rejected password is therefore
        // returned as false.
        try {
            return api("b2c-user/api/users/updatePayPwd", "pwd", pwd).getAsJsonObject().get("result").getAsBoolean();
        } catch (AssertionError e) {
            return false;
        }
    }

    static int coupons() {
        // Counts the first page of up to 100 status-1 coupons, so a count above 100 would be
        // capped at 100.
        return api("b2c-marketing/api/b2c/coupon/qryCoupons", "status", "1", "startNum", "0", "pageSize", "100")
                .getAsJsonObject().getAsJsonArray("list").size();
    }

    /** Phone and image code typed, SMS code asked for and typed (read from the stand-in's outbox), next tapped. */
    static void smsStep(Activity a, String phone, Captcha captcha) {
        // Waits for the image code event, since its id is needed to look up the code.
        assertTrue("image code shown", until(() -> captcha.id != null));
        // Copied once so the lookups below use one id even if another code arrives meanwhile.
        String id = captcha.id;
        type(a, R.id.inputRgNameET, phone);
        type(a, R.id.inputRgCodeET, standin("standin/imageCode?imageCodeId=" + id).getAsJsonObject().get("code").getAsString());
        // The outbox count before the request, so the wait below sees the new message.
        int sent = standin("standin/outbox?phone=" + phone).getAsJsonArray().size();
        tap(root(a), R.id.getCodeBtn);
        assertTrue("SMS sent", until(() -> standin("standin/outbox?phone=" + phone).getAsJsonArray().size() > sent));
        JsonArray box = standin("standin/outbox?phone=" + phone).getAsJsonArray();
        // The last outbox entry holds the code just sent.
        type(a, R.id.inputRgMsgET, box.get(box.size() - 1).getAsJsonObject().get("code").getAsString());
        tap(root(a), R.id.commitBtn);
        // The finish button appears only in the password step, so its showing marks the move to
        // that step.
        assertTrue("password step shown", until(() -> shown(root(a), R.id.finishBtn) != null));
    }

    static void passwordStep(Activity a, String pwd) {
        type(a, R.id.inputPwdRgET, pwd);
        type(a, R.id.inputPwdAgainRgET, pwd);
        ((CheckBox) a.findViewById(R.id.serviceCB)).setChecked(true);
        tap(root(a), R.id.finishBtn);
    }

    /** Notes the image code id the app received, as the user sees its picture. */
    public static class Captcha {
        /**
         * Written in onEvent by whichever thread posts the event and read by the test thread in
         * until, hence volatile.
         */
        volatile String id;

        static Captcha watch() {
            Captcha c = new Captcha();
            // The bus delivers events to its onEvent method by type.
            EventBus.getDefault().register(c);
            return c;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(BeanImageCode bean) {
            // Only a successful answer with data sets the id; failures leave the previous value.
            if (bean.isSuccessCode() && bean.data != null) id = bean.data.imageCodeId;
        }
    }

    // ------------------------------------------------------------------ steps shared by the job tests

    /**
     * Screens of earlier tests are never destroyed here, so they would stay subscribed to the
     * app's event bus and act on this test's answers: each test starts with a bus of its own.
     */
    static void freshBus() {
        try {
            // Clearing the bus's static default instance makes the next getDefault create a new
            // bus with no subscribers.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fresco decodes local files with its native image pipeline, which this host lacks: such a
     * fetch fails on a Fresco thread. Only that failure is kept out of the way (the image stays
     * unshown); any other goes on to the handler set before (AppRun.bindServices logs them).
     */
    static void noNativeImages() {
        // The handler set before is kept so that other failures still reach it.
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Walks the cause chain, since the native-pipeline failure may be wrapped.
            for (Throwable c = e; c != null; c = c.getCause())
                if (String.valueOf(c).contains("imagepipeline") || String.valueOf(c).contains("NativeMemoryChunk")) {
                    System.out.println("host: no native image pipeline (" + thread.getName() + "): " + e);
                    return;
                }
            // Any other failure goes to the earlier handler, if there is one.
            if (app != null) app.uncaughtException(thread, e);
        });
    }

    /** Launcher → SplashActivity → TemplateActivity. */
    static TemplateActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() resumes the splash; follow then waits for it to start TemplateActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return AppRun.follow(splash, TemplateActivity.class);
    }

    /** Taps the "my" tab and returns its page. */
    static MyView myTab(TemplateActivity t) {
        t.findViewById(R.id.myBtn).performClick();
        // Lets the tab switch and its requests finish before the page is looked up.
        AppRun.settle();
        // Found by type, the first MyView in a depth-first walk of the window.
        return find(t.getWindow().getDecorView(), MyView.class);
    }

    /** From the start: my tab → avatar → LoginActivity, phone and password typed, log-in tapped; back on the shop. */
    static TemplateActivity loggedIn() {
        return logIn(start(), PHONE, PWD);
    }

    static TemplateActivity logIn(TemplateActivity t, String phone, String pwd) {
        myTab(t).findViewById(R.id.avatorIV).performClick();
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        type(login, R.id.inputNameET, phone);
        type(login, R.id.inputPwdET, pwd);
        login.findViewById(R.id.loginBtn).performClick();
        // Waits up to 10 s for the backend's answer to mark the app logged in.
        assertTrue("logged in", AppRun.waitFor(AppPrefs::isLogined, 10000));
        // A successful login goes back to the shop screen.
        return AppRun.follow(login, TemplateActivity.class);
    }

    /** The next screen opened from one that the user leaves (which pauses, as on a device). */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Pauses the screen being left, as a device would, so its later resume is a matching pair.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        return AppRun.follow(from, type);
    }

    /** Back on a screen: it resumes. */
    static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        // Lets the requests made on resume be answered.
        AppRun.settle();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        // Looks only among shown views, so a hidden view with the same id in another state of the
        // layout is skipped; the message names the missing id.
        View v = shown(root, id);
        assertNotNull("no shown view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Taps the positive (true) or negative button of the dialog on top. */
    static void answerDialog(boolean positive) {
        // The most recently shown dialog; the buttons are looked up by the ids of the app's dialog
        // layout.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(positive ? R.id.positiveBtn : R.id.negativeBtn).performClick();
    }

    static boolean until(BooleanSupplier condition) {
        // Every wait in these tests has the same 10 s limit.
        return AppRun.waitFor(condition, 10000);
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // An empty string when no toast has been shown, so equals checks never meet null.
        return t == null ? "" : t.toString();
    }

    static <T> T find(View v, Class<T> type) {
        // Depth-first, returning the first match in child order, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The first view with the id that is shown on screen. */
    static View shown(View v, int id) {
        // Pre-order walk: a shown view with the id wins over any match among its children.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /** The first shown TextView whose text contains the given text. */
    static TextView text(View v, String contains) {
        // Matches on a substring, unlike StartTest's exact match.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(contains)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = text(((ViewGroup) v).getChildAt(i), contains);
            if (f != null) return f;
        }
        return null;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The text of the view with the id, "" when absent. */
    static String textOf(View root, int id) {
        // A missing view or one that is not a TextView gives "", which callers compare or check
        // for emptiness.
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * What the stand-in answers (its envelope's data) to a call made in the logged-in session, for
     * setting up and checking state that other jobs own (placing or paying an order).
     */
    static JsonElement standin(String pathAndQuery) {
        // A plain GET without the session header; only the envelope's data is returned, and its
        // code is not checked.
        Request req = new Request.Builder().url(AppRun.backend().url() + "/" + pathAndQuery).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            // Throws if the answer is not a JSON object or has no body.
            return new JsonParser().parse(r.body().string()).getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonElement api(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name and value pairs in turn; each pair is added as a form field.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url(AppRun.backend().url() + "/" + path)
                .header("A-SID", AppPrefs.getSid()).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            // Code 1000 is the only answer taken as success; any other fails with the path and the
            // server's description.
            assertEquals(path + ": " + o.get("desc"), 1000, o.get("code").getAsInt());
            return o.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
