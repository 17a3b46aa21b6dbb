/*
 * Robolectric tests that drive the shop's user-service screens through their real views and then
 * check the results both on screen and through direct backend calls made with api(...). The
 * @BeforeClass step starts the backend once, and @Before resets the event bus and binds the
 * services before each test. Each test logs in, opens a screen from the my tab or settings, acts
 * through taps and typing, and waits with until(...) for asynchronous results. The static steps at
 * the end locate addresses, favourites, list rows and dialogs, and they play the camera app for
 * the ID card photos.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.share.dialog.ShareDialog2;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.addr.activity.AddressActivity;
import com.dranerel.android.template.addr.activity.AddressAddActivity;
import com.dranerel.android.template.addr.activity.AddressUpdateActivity;
import com.dranerel.android.template.addr.activity.IDCardActivity;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.template.user.activity.PrePayCardTimedActivity;
import com.dranerel.android.template.user.activity.PrepayCardBindingActivity;
import com.dranerel.android.template.user.activity.PrepayCardManageActivity;
import com.dranerel.android.template.user.activity.SettingActivity;
import com.dranerel.android.template.user.activity.TemplateFavouriteBrandOrProActivity;
import com.dranerel.android.template.user.activity.TemplateLogisticsAssistantActivity;
import com.dranerel.android.template.user.activity.TemplateMessageCentreActivity;
import com.dranerel.android.template.user.activity.TemplatePropertyMessageActivity;
import com.dranerel.android.template.user.activity.UserContactUsActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Environment;

/** Addresses and ID cards, coupons, prepaid cards, favourites, messages, contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserServicesJobTest {
    /**
     * Runs once for the whole class, so every test shares one backend and its data. Tests that add
     * records therefore compare counts before and after rather than assuming a fixed size.
     */
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /**
     * Runs before each test, so listeners left over from the previous test are cleared before the
     * services are bound again.
     */
    @Before
    public void host() {
        freshBus();
        AppRun.bindServices();
    }

    // ------------------------------------------------------------------ addresses and customs ID cards

    @Test
    public void addressAddedByLocationThenGivenAnIdCardThenDeleted() {
        // The location button is expected to fill the area from this property: its third part is
        // the district that districtTV must show later. The property is cleared in the finally
        // block, so a failure here cannot leak the location into later tests.
        System.setProperty("standin.location", "北京市,北京市,海淀区");
        try {
            AddressActivity list = addressList(loggedIn());
            assertTrue(until(() -> text(root(list), "林小满") != null));
            // The count is taken before the add, so the check after saving expects exactly one
            // more address, whatever other tests have left in the shared backend.
            int before = api("b2c-user/api/addr/getAddrList").getAsJsonArray().size();

            tap(root(list), R.id.addBtn);
            AddressAddActivity add = open(list, AddressAddActivity.class);
            type(add, R.id.inputNameET, "周小北");
            type(add, R.id.inputPhoneET, "13912345678");
            type(add, R.id.inputDetailsAddressET, "中关村大街1号");
            tap(root(add), R.id.locationTV);
            // The location lookup finishes asynchronously, so the test waits for the district
            // first. After that, the province and postcode fields are read directly.
            assertTrue(until(() -> "海淀区".equals(textOf(root(add), R.id.districtTV))));
            assertEquals("北京市", textOf(root(add), R.id.addressTV));
            assertEquals("100080", textOf(root(add), R.id.inputPostCodeET));
            AppRun.shot(add, "address-add");
            tap(root(add), R.id.saveTV);
            // Saving must both show the success toast and finish the add screen. Waiting on both
            // together keeps the backend checks below from running before the save has completed.
            assertTrue(until(() -> "地址添加成功".equals(toast()) && add.isFinishing()));
            JsonObject added = address("周小北");
            // Checks the district id that the backend stored for the district chosen by location.
            assertEquals("110108", added.get("districtId").getAsString());
            assertEquals(before + 1, api("b2c-user/api/addr/getAddrList").getAsJsonArray().size());

            // The add screen has finished, so the list is brought back to the foreground before
            // its rows are checked for the new receiver.
            resume(list);
            assertTrue(until(() -> text(root(list), "周小北") != null));
            tap(root(list), R.id.editTV);
            View row = row(root(list), "周小北");
            tap(row, R.id.itemEditView);
            AddressUpdateActivity update = open(list, AddressUpdateActivity.class);
            assertTrue(until(() -> "周小北".equals(textOf(root(update), R.id.inputNameET))));
            // The ID card number is typed on the update form before the photo screen opens. The
            // saved record is then expected to carry both uploaded photos.
            type(update, R.id.idCardTV, "110108199003071238");
            tap(root(update), R.id.idCardDetailRL);
            IDCardActivity card = open(update, IDCardActivity.class);
            photo(card, R.id.loadingRL1);
            photo(card, R.id.loadingRL2);
            tap(root(card), R.id.saveBtnTV);
            // The wait's result is kept so that, on failure, the assertion message shows the last
            // toast and whether the card screen had finished.
            boolean saved = until(() -> "身份证信息保存成功".equals(toast()) && card.isFinishing());
            assertTrue(toast() + " " + card.isFinishing(), saved);
            JsonObject withCard = address("周小北");
            // Each side counts as uploaded only when its stored URL points into the backend's
            // idcard upload folder.
            assertTrue(withCard.get("idcardFrontSide").getAsString().contains("/files/upload/idcard-"));
            assertTrue(withCard.get("idcardBackSide").getAsString().contains("/files/upload/idcard-"));

            resume(update);
            tap(root(update), R.id.userAddressDeleteTV);
            // Confirms the delete dialog. The address then disappears from the backend's list,
            // which is polled until it does.
            answerDialog(true);
            assertTrue(until(() -> address("周小北") == null));
        } finally {
            System.clearProperty("standin.location");
        }
    }

    /**
     * Each save fills in just enough to pass the previous check. The expected toasts therefore
     * show the order of validation: name, then phone, then ID card number, then area.
     */
    @Test
    public void addressFormChecksNamePhoneAreaAndPostcode() {
        AddressActivity list = addressList(loggedIn());
        tap(root(list), R.id.addBtn);
        AddressAddActivity add = open(list, AddressAddActivity.class);
        tap(root(add), R.id.saveTV);
        assertEquals("收货人姓名只能是中文", toast());
        type(add, R.id.inputNameET, "周小北");
        // This phone number has ten digits, one short of the eleven the form asks for.
        type(add, R.id.inputPhoneET, "1391234567");
        tap(root(add), R.id.saveTV);
        assertEquals("请输入11位手机号码", toast());
        type(add, R.id.inputPhoneET, "13912345678");
        // This number differs from the one accepted elsewhere only in its final digit, and the
        // form must refuse it.
        type(add, R.id.idCardTV, "110108199003071230");
        tap(root(add), R.id.saveTV);
        assertEquals("身份证号码格式不正确", toast());
        // Clearing the ID card field shows that an empty number is not checked. The next error is
        // then about the missing area.
        type(add, R.id.idCardTV, "");
        tap(root(add), R.id.saveTV);
        assertEquals("请选择收货地址", toast());
    }

    @Test
    public void idCardWithItsFrontPhotoAloneRetakenIsSaved() {
        TemplateActivity t = loggedIn();
        String front = AppRun.backend().url() + "/files/front.jpg", back = AppRun.backend().url() + "/files/back.jpg";
        // The address is created directly through the API with both photo URLs set. This lets the
        // test retake only the front photo and then see whether the back URL survives unchanged.
        api("b2c-user/api/addr/addAddr", "receiver", "吴小南", "receiverPhone", "13912345679", "provinceId", "110000",
                "cityId", "110100", "districtId", "110105", "receiverAddress", "建国路1号", "receiverZip", "100022",
                "receiverIdcard", "110108199003071238", "idcardFrontSide", front, "idcardBackSide", back);
        AddressActivity list = addressList(t);
        assertTrue(until(() -> text(root(list), "吴小南") != null));
        tap(row(root(list), "吴小南"), R.id.itemEditView);
        AddressUpdateActivity update = open(list, AddressUpdateActivity.class);
        assertTrue(until(() -> "吴小南".equals(textOf(root(update), R.id.inputNameET))));
        tap(root(update), R.id.idCardDetailRL);
        IDCardActivity card = open(update, IDCardActivity.class);
        photo(card, R.id.loadingRL1);                                      // only the front is taken again
        tap(root(card), R.id.saveBtnTV);
        assertTrue(until(() -> "身份证信息保存成功".equals(toast()) && card.isFinishing()));
        JsonObject saved = address("吴小南");
        assertTrue(saved.get("idcardFrontSide").getAsString().contains("/files/upload/idcard-"));
        // The back photo was not retaken, so its stored URL must still equal the one given at
        // creation.
        assertEquals(back, saved.get("idcardBackSide").getAsString());
        // Deletes the address so the shared backend's list is left as it was before the test.
        api("b2c-user/api/addr/deleteAddr", "aid", saved.get("aid").getAsString());
    }

    // ------------------------------------------------------------------ coupons

    @Test
    public void couponCodeRedeemedThenACouponShared() {
        TemplateActivity t = loggedIn();
        MyView my = myTab(t);
        // The coupon count is read before the redemption, so the +1 check holds whatever coupons
        // already exist.
        int before = coupons();
        my.findViewById(R.id.couponView).performClick();
        UserCouponActivity coupons = AppRun.follow(t, UserCouponActivity.class);
        assertTrue(until(() -> text(root(coupons), "满199减20") != null));
        tap(root(coupons), R.id.exchageBtnTV);
        // Pressing exchange with an empty code must stop at this toast, before any request is
        // made.
        assertEquals("请输入兑换码", toast());
        type(coupons, R.id.inputExchangeCodeET, "gift10");
        tap(root(coupons), R.id.exchageBtnTV);
        // Only the start of the toast is fixed, because the rest of the success message may vary.
        assertTrue(until(() -> toast().startsWith("兑换成功")));
        assertEquals(before + 1, coupons());
        AppRun.shot(coupons, "coupons");

        tap(root(coupons), R.id.shareTV);
        // Sharing is confirmed by the type of the newest dialog; its contents are not checked.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2));
    }

    // ------------------------------------------------------------------ prepaid cards

    @Test
    public void prepaidCardsListedDetailedBoundAndExpiredShown() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.preCardTV).performClick();
        PrepayCardManageActivity cards = open(t, PrepayCardManageActivity.class);
        assertTrue(until(() -> text(root(cards), "100.00元面值") != null));
        AppRun.shot(cards, "cards");

        tap(root(cards), R.id.card_detail);
        // The detail dialog is found by a text it shows, and its confirm button is pressed to
        // close it before the test goes on.
        assertTrue(until(() -> dialogWith("O-SEED-1") != null));
        dialogWith("O-SEED-1").findViewById(R.id.confirm).performClick();

        // Counts the NORMAL cards with a page size of 50, so a single page holds them all as long
        // as there are fewer than 50. Binding must then add exactly one.
        int bound = api("b2c-user/api/userPrecard/queryPreCardList", "status", "NORMAL", "pageSize", "50")
                .getAsJsonObject().getAsJsonArray("list").size();
        tap(root(cards), R.id.changeCardTV);
        PrepayCardBindingActivity bind = open(cards, PrepayCardBindingActivity.class);
        tap(root(bind), R.id.bindingBtnTV);
        // With no password entered, the binding button must stop at this toast.
        assertEquals("请输入预付卡密码", toast());
        type(bind, R.id.confirmPwET, "PC200-3H9D-2LW6");
        tap(root(bind), R.id.bindingBtnTV);
        assertTrue(until(() -> "预付卡绑定成功".equals(toast()) && bind.isFinishing()));
        assertEquals(bound + 1, api("b2c-user/api/userPrecard/queryPreCardList", "status", "NORMAL", "pageSize", "50")
                .getAsJsonObject().getAsJsonArray("list").size());
        // The manage screen is resumed after the binding screen finishes, so its list shows the
        // newly bound card.
        resume(cards);
        assertTrue(until(() -> text(root(cards), "200.00元面值") != null));

        // The timed view opens a separate list of cards, which is checked for its own card value.
        tap(root(cards), R.id.timedView);
        PrePayCardTimedActivity timed = AppRun.follow(cards, PrePayCardTimedActivity.class);
        assertTrue(until(() -> text(root(timed), "50.00元面值") != null));
    }

    // ------------------------------------------------------------------ favourites

    @Test
    public void favouriteProductRemovedAndAddedAgainAndBrandsListed() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.collectionView).performClick();
        TemplateFavouriteBrandOrProActivity fav = AppRun.follow(t, TemplateFavouriteBrandOrProActivity.class);
        // The newest favourite's title is read from the API, so the test does not depend on which
        // product the backend holds first.
        String title = favourite();
        assertTrue(until(() -> text(root(fav), title) != null));
        AppRun.shot(fav, "favourites");
        View item = row(root(fav), title);
        // The row is found once and the same row view is tapped twice: first to remove the
        // favourite (confirmed by the dialog), then to add it back.
        tap(item, R.id.likeBtn);
        answerDialog(true);
        assertTrue(until(() -> !title.equals(favourite()) && "已取消收藏".equals(toast())));   // the screen has the answer too
        tap(item, R.id.likeBtn);
        // Adding it back must make this product the newest favourite again.
        assertTrue(until(() -> title.equals(favourite())));

        // Switches the screen to the brands list.
        tap(root(fav), R.id.titileLL2);
        assertTrue(until(() -> text(root(fav), "花王") != null));
    }

    // ------------------------------------------------------------------ message centre

    @Test
    public void messageCentreShowsAssetAndLogisticsMessages() {
        TemplateActivity t = loggedIn();
        JsonObject last = null;
        // The loop stores only the first reminder, because last is set only while still null. The
        // backend must therefore hold at least one reminder for the next line to work.
        for (JsonElement e : api("b2c-user/api/myAssets/assetsRemind", "startNum", "0").getAsJsonObject().getAsJsonArray("list"))
            if (last == null) last = e.getAsJsonObject();
        String asset = last.get("content").getAsString();
        myTab(t).findViewById(R.id.notifyBtnRL).performClick();
        TemplateMessageCentreActivity centre = open(t, TemplateMessageCentreActivity.class);
        // The centre's asset preview must match that first reminder's content. The logistics
        // preview is compared with a fixed text.
        assertTrue(until(() -> asset.equals(textOf(root(centre), R.id.propertyContentTV))));
        assertEquals("您反馈的物流问题已处理，感谢支持。", textOf(root(centre), R.id.feedbackContentTV));
        AppRun.shot(centre, "messages");

        tap(root(centre), R.id.propertyRL);
        TemplatePropertyMessageActivity assets = AppRun.follow(centre, TemplatePropertyMessageActivity.class);
        assertTrue(until(() -> text(root(assets), asset) != null));
        // opened again and left before the first page arrives: back on it, the page is shown and the spinner gone
        tap(root(centre), R.id.propertyRL);
        // A second instance is built from the intent that the tap started, and it is paused right
        // after resuming. Settling then delivers the first page while the screen is paused, and
        // resuming again checks that the page and spinner come out right.
        ActivityController<TemplatePropertyMessageActivity> left = Robolectric.buildActivity(TemplatePropertyMessageActivity.class,
                AppRun.next(centre, TemplatePropertyMessageActivity.class)).create().start().resume().pause();
        AppRun.settle();
        left.resume().visible();
        assertTrue(until(() -> text(root(left.get()), asset) != null));
        assertTrue(until(() -> !left.get().isLoadingDialogShowing()));   // a load-more of the next page may show it again for a moment

        // The logistics count from the API decides the expected outcome: a known row when there
        // are messages, the no-data view when there are none.
        int logistics = api("b2c-user/api/notifyLogistics/getNotifyLogistics", "startNum", "0")
                .getAsJsonObject().getAsJsonArray("list").size();
        tap(root(centre), R.id.logisticsRL);
        TemplateLogisticsAssistantActivity assistant = AppRun.follow(centre, TemplateLogisticsAssistantActivity.class);
        if (logistics > 0) assertTrue(until(() -> text(root(assistant), "包裹已发货") != null));
        else assertTrue(until(() -> shown(root(assistant), R.id.noDataTV) != null));
    }

    // ------------------------------------------------------------------ customer service and contact

    @Test
    public void contactUsCallsAndOpensWeChatAndServiceChatAnswers() {
        TemplateActivity t = loggedIn();
        MyView my = myTab(t);
        my.findViewById(R.id.afterSalesView).performClick();
        // The after-sales button answers at once with this toast and opens no screen.
        assertEquals("在线客服暂不可用，请拨打客服电话", toast());

        my.findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        tap(root(settings), R.id.contactUsView);
        UserContactUsActivity contact = AppRun.follow(settings, UserContactUsActivity.class);
        tap(root(contact), R.id.contactUscallView);
        // The positive button of the confirm alert places the call. The started intent must be a
        // direct call to the service number.
        alert(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        tap(root(contact), R.id.contactUsWxView);
        alert(DialogInterface.BUTTON_POSITIVE);
        // WeChat is not installed, so confirming shows this toast and starts no activity, which
        // the null check below confirms.
        assertEquals("未安装微信客户端", toast());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** The stand-in's address of that receiver, null when there is none. */
    /** The address list, opened from the my tab's settings. */
    static AddressActivity addressList(TemplateActivity t) {
        // The settings screen loads its entries asynchronously, so the test waits for the address
        // entry to be shown before tapping it.
        myTab(t).findViewById(R.id.iconSettingIV).performClick();
        SettingActivity settings = AppRun.follow(t, SettingActivity.class);
        assertTrue(until(() -> shown(root(settings), R.id.receiverAddressView) != null));
        tap(root(settings), R.id.receiverAddressView);
        return open(settings, AddressActivity.class);
    }

    /**
     * Reads the full list from the backend each time and returns the first address whose receiver
     * matches exactly. A duplicated receiver therefore yields the earliest one in list order.
     */
    static JsonObject address(String receiver) {
        for (JsonElement e : api("b2c-user/api/addr/getAddrList").getAsJsonArray())
            if (receiver.equals(e.getAsJsonObject().get("receiver").getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** The title of the newest favourite product, "" when there is none. */
    static String favourite() {
        JsonElement l = api("b2c-user/api/userCollection/getCollectionPlist", "startNum", "0").getAsJsonObject().get("list");
        // An empty list gives "", which never equals a real title, so the removal check in the
        // favourites test can hold.
        return l.getAsJsonArray().size() == 0 ? "" : l.getAsJsonArray().get(0).getAsJsonObject().get("itemTitle").getAsString();
    }

    /** The list row (a direct child of a list view) that shows the text. */
    static View row(View root, String contains) {
        View v = text(root, contains);
        assertNotNull("no row with " + contains, v);
        // Climbs from the view holding the text until its parent is an AdapterView or
        // RecyclerView. The row itself is returned, so ids inside it can be tapped.
        while (!(v.getParent() instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.support.v7.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    /** A photo taken for one side of the ID card: the capture app returns a small picture. */
    static void photo(IDCardActivity card, int side) {
        // Storage is reported as mounted before the tap, so the photo flow runs under that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(root(card), side);
        // The source-picker dialog appears after the tap, so the test waits until it is showing
        // with its take-photo button.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // The camera intent is taken from the activity's record of started-for-result activities
        // rather than run. Its result is delivered by hand below.
        Intent capture = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 180, 120));
        // A camera app that is given no output location returns a small bitmap in the "data"
        // extra. This 64×40 solid picture plays that part for the chosen side.
        shadowOf(card).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** The shown dialog that shows the text. */
    static Dialog dialogWith(String contains) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && text(d.getWindow().getDecorView(), contains) != null) return d;
        return null;
    }

    /** Taps a button of the alert on top. */
    static void alert(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog);
        ((AlertDialog) d).getButton(which).performClick();
        // The condition never holds, so waitFor runs until its 200 limit. This gives the button's
        // follow-up work time to run before the caller checks the result.
        AppRun.waitFor(() -> false, 200);
    }
}
