package com.dranerel.distribution.jobs;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.user.activity.DistApplyCashActivity;
import com.dranerel.distribution.user.activity.DistApplyCashSuccessActivity;
import com.dranerel.distribution.user.activity.DistBindingBankActivity;
import com.dranerel.distribution.user.activity.DistBindingBankListActivity;
import com.dranerel.distribution.user.activity.DistBindingWXActivity;
import com.dranerel.distribution.user.activity.DistBindingZfbActivity;
import com.dranerel.distribution.user.activity.DistBindedBankListActivity;
import com.dranerel.distribution.user.activity.TemplateDistDispatchCouponActivity;
import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.distribution.user.activity.DistCashCommissionActivity;
import com.dranerel.distribution.user.activity.DistMyCoinActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.distribution.user.activity.DistSettingActivity;
import com.dranerel.distribution.user.activity.DistUserContactUsActivity;
import com.dranerel.distribution.user.activity.TemplateDistDryingAchievementActivity;
import com.dranerel.distribution.user.activity.TemplateDistDryingCompanyActivity;
import com.dranerel.distribution.user.activity.TemplateDistTreasureBoxActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.framework.util.AppPrefs;
import android.support.v7.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Income, account binding, withdrawal and coins; my page and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistMoneyJobTest {
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        AppRun.bindServices();
    }

    static BigDecimal money(TextView v) {
        return new BigDecimal(v.getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void incomeBindAccountWithdrawAndCoins() {
        DistributionActivity shop = DistRun.shop();
        shop.findViewById(R.id.myBtn).performClick();
        TextView usable = (TextView) shop.findViewById(R.id.myAnnualIncomeTV);
        assertTrue(AppRun.waitFor(() -> usable.getText().length() > 0, 5000));
        BigDecimal before = money(usable);

        shop.findViewById(R.id.myAnnualIncomeView).performClick();
        ActivityController<DistCashCommissionActivity> incomeScreen = DistRun.followKept(shop, DistCashCommissionActivity.class);
        DistCashCommissionActivity income = incomeScreen.get();
        assertTrue(AppRun.waitFor(() -> ((TextView) income.findViewById(R.id.balanceTV)).getText().length() > 0, 5000));
        assertEquals(before, money((TextView) income.findViewById(R.id.balanceTV)));
        AppRun.shot(income, "dist-income");
        // The last seven days' income stays on the page when the reseller comes back to it.
        TextView earned = (TextView) income.findViewById(R.id.commissionTV);
        String yesterday = earned.getText().toString();
        income.findViewById(R.id.sevenDayRB).performClick();
        assertTrue(AppRun.waitFor(() -> !yesterday.equals(earned.getText().toString()), 5000));
        String sevenDays = earned.getText().toString();
        incomeScreen.pause().resume();
        AppRun.settle();
        assertEquals(sevenDays, earned.getText().toString());

        income.findViewById(R.id.extractCashTV).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bindNow) != null) {
            // No account yet: bind a bank card with the SMS code the stand-in sent.
            ShadowDialog.getLatestDialog().findViewById(R.id.bindNow).performClick();
            DistBindingBankListActivity kinds = AppRun.follow(income, DistBindingBankListActivity.class);
            kinds.findViewById(R.id.BindingOfBankView).performClick();
            DistBindingBankActivity bank = AppRun.follow(kinds, DistBindingBankActivity.class);
            bank.findViewById(R.id.selectCardIssuingBank).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            bindAccount(bank, "6222021234567890");
            assertTrue(AppRun.waitFor(() -> shadowOf(bank).peekNextStartedActivity() != null, 5000));
            // The bound card returns to the (single) income screen, which goes on to the withdrawal form.
            incomeScreen.pause().stop().newIntent(shadowOf(bank).getNextStartedActivity()).restart().start().resume();
        }
        DistApplyCashActivity apply = AppRun.follow(income, DistApplyCashActivity.class);
        assertTrue(AppRun.waitFor(() -> ((TextView) apply.findViewById(R.id.applyCashAccountTV)).getText().toString().endsWith("7890"), 5000));
        // The income screen's minimum is the least one withdrawal may be, as the tip says.
        assertTrue(((TextView) apply.findViewById(R.id.tip1)).getText().toString().startsWith("单次最少提现"));
        ((EditText) apply.findViewById(R.id.applyCashBalanceET)).setText("60");
        apply.findViewById(R.id.applyCashGetVerificationCodeTV).performClick();
        AppRun.settle();
        ((EditText) apply.findViewById(R.id.applyCashInputVerificationCodeET)).setText(DistRun.smsCode());
        apply.findViewById(R.id.rightTV).performClick();
        assertTrue(AppRun.waitFor(() -> apply.isFinishing(), 5000));
        DistApplyCashSuccessActivity done = AppRun.follow(apply, DistApplyCashSuccessActivity.class);
        AppRun.shot(done, "dist-withdrawal-sent");

        // Back on the income screen: the stand-in took 60.00 off the usable money, pending review.
        incomeScreen.pause().resume();
        assertTrue(AppRun.waitFor(() -> before.subtract(new BigDecimal("60")).compareTo(money((TextView) income.findViewById(R.id.balanceTV))) == 0, 5000));
        assertTrue(money((TextView) income.findViewById(R.id.waitConfirmTV)).compareTo(new BigDecimal("60")) >= 0);

        // Coins: the coin page totals what the my page shows.
        shop.findViewById(R.id.myPointsView).performClick();
        DistMyCoinActivity coins = AppRun.follow(shop, DistMyCoinActivity.class);
        String shownCoins = ((TextView) shop.findViewById(R.id.pointTV)).getText().toString();
        assertTrue(AppRun.waitFor(() -> shownCoins.equals(((TextView) coins.findViewById(R.id.monthMoneyTV)).getText().toString()), 5000));

        // The cash account lists the bound accounts; binding WeChat there, as its screen sends it, adds it.
        shop.findViewById(R.id.cashAccountView).performClick();
        DistBindedBankListActivity bound = AppRun.follow(shop, DistBindedBankListActivity.class);
        bound.findViewById(R.id.rightTV).performClick();
        DistBindingBankListActivity kinds = AppRun.follow(bound, DistBindingBankListActivity.class);
        kinds.findViewById(R.id.BindingOfWXView).performClick();
        DistBindingWXActivity wx = AppRun.follow(kinds, DistBindingWXActivity.class);
        ((EditText) wx.findViewById(R.id.applyCashInputPhoneNumET)).setText("13800138000");
        bindAccount(wx, "wx_xiaoman");
        DistBindedBankListActivity after = AppRun.follow(wx, DistBindedBankListActivity.class);
        ListView accounts = (ListView) after.findViewById(R.id.distBindCardLV);
        // It is listed as WeChat, and the bank card bound before it stays.
        assertTrue(AppRun.waitFor(() -> accounts.getAdapter().getCount() == 2, 5000));
        assertEquals("wx_xiaoman", ((AccountInfo) accounts.getAdapter().getItem(1)).account);
        assertEquals("WX", ((AccountInfo) accounts.getAdapter().getItem(1)).boundType);
        assertTrue(DistRun.texts(DistRun.row(accounts, 0)).contains("**** **** **** 7890"));
        AppRun.shot(after, "dist-bound-accounts");
        // Alipay too: with only the holder's name left out it asks for the name; bound, it lists the typed account.
        after.findViewById(R.id.rightTV).performClick();
        DistBindingBankListActivity moreKinds = AppRun.follow(after, DistBindingBankListActivity.class);
        moreKinds.findViewById(R.id.BindingOfZFBView).performClick();
        DistBindingZfbActivity zfb = AppRun.follow(moreKinds, DistBindingZfbActivity.class);
        ((EditText) zfb.findViewById(R.id.distUserCardIdET)).setText("xiaoman@example.com");
        zfb.findViewById(R.id.bindBankView).performClick();
        assertEquals("请输入支付宝实名姓名", String.valueOf(ShadowToast.getTextOfLatestToast()));
        bindAccount(zfb, "xiaoman@example.com");
        // Every binding screen still open answers the reply with a screen of its own; the cash account lists the result.
        assertTrue(AppRun.waitFor(() -> shadowOf(zfb).peekNextStartedActivity() != null, 5000));
        shadowOf(zfb).clearNextStartedActivities();
        shop.findViewById(R.id.cashAccountView).performClick();
        ListView withAlipay = (ListView) AppRun.follow(shop, DistBindedBankListActivity.class).findViewById(R.id.distBindCardLV);
        assertTrue(AppRun.waitFor(() -> withAlipay.getAdapter().getCount() == 3, 5000));
        assertEquals("ALIPAY", ((AccountInfo) withAlipay.getAdapter().getItem(2)).boundType);
        assertEquals("xiaoman@example.com", ((AccountInfo) withAlipay.getAdapter().getItem(2)).account);
    }

    @Test
    public void myPageHomePageTreasureBoxSettingsAndLogout() {
        DistributionActivity shop = DistRun.shop();
        ListView products = (ListView) shop.findViewById(R.id.productLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(products).getCount() > 0, 5000));
        DistRun.row(products, 0).findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fuzhilj).performClick();
        shop.findViewById(R.id.myBtn).performClick();
        assertTrue(AppRun.waitFor(() -> "小满".equals(((TextView) shop.findViewById(R.id.userNameTV)).getText().toString()), 5000));
        AppRun.shot(shop, "dist-my");

        // The personal home page counts the reseller's shares as the stand-in keeps them.
        shop.findViewById(R.id.homePageTV).performClick();
        DistPersonalHomePageActivity home = AppRun.follow(shop, DistPersonalHomePageActivity.class);
        assertTrue(AppRun.waitFor(() -> "小满".equals(((TextView) home.findViewById(R.id.userNameTV)).getText().toString()), 5000));
        assertTrue(((TextView) home.findViewById(R.id.shareCountTV)).getText().toString().matches("\\d+"));
        // It lists the share just made, with no empty notice over it; deleting the share removes it.
        ListView shared = (ListView) home.findViewById(R.id.productLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(shared).getCount() > 0, 5000));
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.noDataLL).getVisibility());
        AppRun.shot(home, "dist-home-page");
        // The header shows whole on opening: its name and counts are not faded out.
        View info = home.findViewById(R.id.infoLL);
        assertTrue(info.isShown() && info.getAlpha() > 0.99f && home.findViewById(R.id.userNameTV).getAlpha() > 0.99f);
        // The list takes the rest of the shot's 480x854 screen: the row shows in full under the page's header.
        assertTrue(shared.getChildCount() > 1 && shared.getChildAt(1).getBottom() <= shared.getHeight());
        long gone = ((DistPersonalHomePageActivity.ItemPair) DistRun.wrapped(shared).getItem(0)).item1.shareId;
        home.findViewById(R.id.mdfTV).performClick();
        DistRun.row(shared, 0).findViewById(R.id.item1).performClick();
        home.findViewById(R.id.distShareBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(AppRun.waitFor(() -> !home.findViewById(R.id.mdfTV).isSelected() && (DistRun.wrapped(shared).getCount() == 0
                || ((DistPersonalHomePageActivity.ItemPair) DistRun.wrapped(shared).getItem(0)).item1.shareId != gone), 5000));
        // On a first page the empty notice shows exactly when the list is empty (other tests' shares may remain):
        // shown as an empty category leaves it, a short list under 全部 takes its place.
        assertEquals(DistRun.wrapped(shared).getCount() == 0, home.findViewById(R.id.noDataLL).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.noDataLL).setVisibility(View.VISIBLE);
        DistRun.row(products, 0).findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fuzhilj).performClick();
        ((RecyclerView) home.findViewById(R.id.cateRV)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cateItemRL).performClick();
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(shared).getCount() > 0 && home.findViewById(R.id.noDataLL).getVisibility() != View.VISIBLE, 5000));

        // Treasure box: achievements (the reseller's total commission) and company material.
        shop.findViewById(R.id.treasureboxView).performClick();
        TemplateDistTreasureBoxActivity box = AppRun.follow(shop, TemplateDistTreasureBoxActivity.class);
        box.findViewById(R.id.drying_achievement_RL).performClick();
        TemplateDistDryingAchievementActivity achievement = AppRun.follow(box, TemplateDistDryingAchievementActivity.class);
        assertTrue(AppRun.waitFor(() -> ((TextView) achievement.findViewById(R.id.incomeTV)).getText().toString().endsWith("元"), 5000));
        box.findViewById(R.id.drying_acompany_RL).performClick();
        TemplateDistDryingCompanyActivity company = AppRun.follow(box, TemplateDistDryingCompanyActivity.class);
        RecyclerView images = (RecyclerView) company.findViewById(R.id.image_list);
        assertTrue(AppRun.waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 3, 5000));
        // Coupons to hand out: the reseller's two seeded coupons.
        box.findViewById(R.id.dispatchCouponTV).performClick();
        TemplateDistDispatchCouponActivity coupons = AppRun.follow(box, TemplateDistDispatchCouponActivity.class);
        ListView couponRows = (ListView) coupons.findViewById(R.id.dataLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(couponRows).getCount() == 2, 5000));
        assertTrue(DistRun.texts(DistRun.row(couponRows, 0)).contains("满199减20"));
        assertEquals("2张可用", ((TextView) coupons.findViewById(R.id.couponNum)).getText().toString());
        AppRun.shot(coupons, "dist-dispatch-coupons");

        // Settings: contact us shows the service phone; logging out ends the session on the stand-in.
        shop.findViewById(R.id.iconSettingIV).performClick();
        DistSettingActivity settings = AppRun.follow(shop, DistSettingActivity.class);
        settings.findViewById(R.id.contactUsView).performClick();
        DistUserContactUsActivity contact = AppRun.follow(settings, DistUserContactUsActivity.class);
        assertFalse(((TextView) contact.findViewById(R.id.contactUsContent3TV)).getText().toString().isEmpty());
        settings.findViewById(R.id.logoutView).performClick();
        assertTrue(AppRun.waitFor(settings::isFinishing, 5000));
        assertFalse(AppPrefs.isLogined());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_ENTER_LOGIN", next.getStringExtra("enterAction"));
    }

    @Test
    public void aReusedPictureRowShowsTickedOnlyWhenItsPictureIsChosen() {
        DistRun.startLoggedIn();
        // As the treasure box opens it: the company's three pictures; the first is ticked.
        TemplateDistDryingCompanyActivity company = org.robolectric.Robolectric.buildActivity(TemplateDistDryingCompanyActivity.class).setup().get();
        RecyclerView images = (RecyclerView) company.findViewById(R.id.image_list);
        assertTrue(AppRun.waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 3, 5000));
        RecyclerView.ViewHolder row = images.findViewHolderForAdapterPosition(0);
        android.widget.CheckBox box = (android.widget.CheckBox) row.itemView.findViewById(R.id.selectCB);
        box.performClick();
        // On scrolling, the list binds a row it has let go to another picture, and later back again.
        images.getAdapter().bindViewHolder(row, 1);
        assertFalse(box.isChecked());
        images.getAdapter().bindViewHolder(row, 0);
        assertTrue(box.isChecked());
    }

    @Test
    public void companyPicturesArriveAfterAPauseAndASaveEndingAfterBackOpensNoDialog() {
        DistRun.startLoggedIn();
        // As the treasure box opens it; the screen goes off before the pictures arrive, then on again.
        ActivityController<TemplateDistDryingCompanyActivity> screen = org.robolectric.Robolectric.buildActivity(TemplateDistDryingCompanyActivity.class).create().start().postCreate(null).resume();
        TemplateDistDryingCompanyActivity company = screen.pause().get();
        assertTrue(company.isLoadingDialogShowing());
        AppRun.settle();
        screen.resume().visible();
        RecyclerView images = (RecyclerView) company.findViewById(R.id.image_list);
        assertTrue(AppRun.waitFor(() -> images.getAdapter().getItemCount() == 3 && !company.isLoadingDialogShowing(), 5000));
        // A picture is saved and the reseller goes back before the save ends: no share dialog opens on the closed screen.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectCB).performClick();
        company.findViewById(R.id.saveToPhoneBtn).performClick();
        company.findViewById(R.id.backBtn).performClick();
        assertTrue(AppRun.waitFor(() -> !company.isLoadingDialogShowing(), 5000));
        AppRun.settle();
        assertSame(company.loadingDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withdrawalAmountMustBeGivenReachTheMinimumAndCarryTheSmsCode() {
        DistRun.startLoggedIn();
        // As the income screen opens it: the usable money and the minimum it read from the stand-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistApplyCashActivity.class)
                .putExtra("BALANCE", "128.50").putExtra("MAXNUM", "50.00");
        DistApplyCashActivity apply = org.robolectric.Robolectric.buildActivity(DistApplyCashActivity.class, intent).setup().get();
        AppRun.settle();
        EditText amount = (EditText) apply.findViewById(R.id.applyCashBalanceET);

        apply.findViewById(R.id.rightTV).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        ShadowToast.reset();
        apply.findViewById(R.id.rightTV).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("49.99");
        apply.findViewById(R.id.rightTV).performClick();
        assertEquals("50.00元起才可提现", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        apply.findViewById(R.id.rightTV).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void turningThePhoneWhileAScreenLoadsLeavesNoSpinnerBehind() {
        DistRun.startLoggedIn();
        // As the treasure box opens it: the coupons to hand out load under a spinner.
        ActivityController<TemplateDistDispatchCouponActivity> screen = org.robolectric.Robolectric.buildActivity(TemplateDistDispatchCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateDistDispatchCouponActivity.class)).create().start().postCreate(null).resume();
        android.app.Dialog spinner = screen.get().loadingDialog;
        assertTrue(spinner.isShowing());
        // The phone turns before they arrive: the page is made anew and loads them; the old page's spinner goes with it.
        screen.recreate();
        ListView couponRows = (ListView) screen.get().findViewById(R.id.dataLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(couponRows).getCount() == 2, 5000));
        assertFalse(spinner.isShowing());
    }

    /** Fills a binding screen's holder and account, asks for the SMS code the stand-in sends, enters it and binds. */
    private static void bindAccount(android.app.Activity form, String account) {
        ((EditText) form.findViewById(R.id.distUserCardNameET)).setText("小满");
        ((EditText) form.findViewById(R.id.distUserCardIdET)).setText(account);
        form.findViewById(R.id.applyCashGetVerificationCodeTV).performClick();
        AppRun.settle();
        ((EditText) form.findViewById(R.id.applyCashInputVerificationCodeET)).setText(DistRun.smsCode());
        form.findViewById(R.id.bindBankView).performClick();
    }
}
