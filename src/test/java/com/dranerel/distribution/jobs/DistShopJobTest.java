/*
 * Drives the reseller shop screens under Robolectric against the backend that AppRun.backend()
 * starts once for the class. Each test gets a DistributionActivity from DistRun and clicks from
 * screen to screen, taking each new activity with AppRun.follow. Asynchronous loads are polled
 * with AppRun.waitFor under a 5000 ms limit before the test asserts on text, counts, the clipboard
 * or the latest dialog. Steps inside a test depend on what earlier clicks left behind: for
 * example, the share history is checked only after two shares of the same product.
 */
package com.dranerel.distribution.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.bean.BeanHaveShare;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.distribution.home.activity.TemplateMallCardActivity;
import com.dranerel.distribution.home.fragment.DistHomeFragment;
import com.dranerel.distribution.home.widget.PopupAdDialog;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.distribution.share.dialog.ShareDialog2;
import com.dranerel.distribution.share.dialog.ShareDialog3;
import com.dranerel.distribution.message.activity.DistMessageOrderListActivity;
import com.dranerel.distribution.message.activity.DistMessageSystemListActivity;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.product.activity.DistProductSearchResultActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Enter the shop, search, product detail; share a product and its history; messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistShopJobTest {
    /**
     * Runs once for the whole class, before the per-test setup below.
     */
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void enterShopSearchAndOpenProduct() {
        DistributionActivity shop = DistRun.shop();
        // Entering from the shop shows the stand-in's popup ad for the reseller shop; the home shows
        // the reseller's commission.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupAdDialog, 5000));
        // Closes the ad before the home fragment is inspected.
        ShadowDialog.getLatestDialog().findViewById(R.id.closeIV).performClick();
        // Finds the fragment by its class, starting from the window's decor view rather than from
        // an id.
        DistHomeFragment home = DistRun.find(shop.getWindow().getDecorView(), DistHomeFragment.class);
        TextView commission = (TextView) home.findViewById(R.id.commissionTV);
        // The amount must have the yuan sign, at least one digit and exactly two decimals, such as
        // ￥12.50; text like ￥12 or ￥12.5 keeps failing until the 5000 ms wait runs out.
        assertTrue(AppRun.waitFor(() -> commission.getText().toString().matches("￥\\d+\\.\\d{2}"), 5000));
        AppRun.shot(shop, "dist-home");

        shop.findViewById(R.id.searchBtn).performClick();
        // AppRun.follow returns the activity that the click started from the shop, as the given
        // class.
        DistProductSearchResultActivity search = AppRun.follow(shop, DistProductSearchResultActivity.class);
        ((EditText) search.findViewById(R.id.searchKeywordET)).setText("面膜");
        // Clicking the search view submits the keyword set on the line above, so the text has to
        // be in place first.
        search.findViewById(R.id.searchView).performClick();
        ListView list = (ListView) search.findViewById(R.id.searchProductLV);
        // the products themselves, not the load-more footer that the list's count includes, then their rows laid out
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && DistRun.wrapped(list).getCount() > 0, 5000));
        // Waits for the product title to appear in the activity's text, so the rows must be bound
        // and not only counted.
        assertTrue(AppRun.waitFor(() -> DistRun.texts(search).contains("雪肌补水保湿面膜"), 5000));
        AppRun.shot(search, "dist-search");

        // Clicks position 0, the first product row, which should open that product's detail.
        shadowOf(list).performItemClick(0);
        DistProductDetailActivity detail = AppRun.follow(search, DistProductDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> DistRun.texts(detail).contains("雪肌补水保湿面膜"), 5000));
        AppRun.shot(detail, "dist-detail");
        detail.findViewById(R.id.backBtn).performClick();
        // backBtn finishes the detail screen itself; isFinishing is checked at once, with no wait.
        assertTrue(detail.isFinishing());
        // Back on the shop closes it too, so the flow ends where it started.
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shareProductPicturesAndHistory() {
        // This test starts from the shop's own product list, not from a search.
        DistributionActivity shop = DistRun.shop();
        ListView products = (ListView) shop.findViewById(R.id.productLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(products).getCount() > 0, 5000));
        // The first product's bean supplies the itemCode and itemTitle checked in the copied link,
        // on the pictures screen and in the history.
        DistBeanProductSearchList.Item item = (DistBeanProductSearchList.Item) DistRun.wrapped(products).getItem(0);

        // Copy the share link: the stand-in counts the share, the link is on the clipboard.
        DistRun.row(products, 0).findViewById(R.id.btn_share).performClick();
        // The cast throws if the latest dialog is of another class, so it also checks which sheet
        // opened.
        ShareDialog2 dialog = (ShareDialog2) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_fuzhilj).performClick();
        ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only containment is checked: the product's itemCode must appear somewhere in the copied
        // text.
        assertTrue(clip.getText().toString().contains(item.itemCode));

        // Several pictures: the stand-in's product images, with the share text and short link.
        DistRun.row(products, 0).findViewById(R.id.btn_share).performClick();
        // A second share click opens the sheet again; its pictures option starts
        // ShareMorePicActivity from the shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_more_pic).performClick();
        ShareMorePicActivity pics = AppRun.follow(shop, ShareMorePicActivity.class);
        RecyclerView grid = (RecyclerView) pics.findViewById(R.id.picShowRV);
        // Exactly four images are expected; any other count runs out the wait and fails.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getItemCount() == 4, 5000));
        // Checked with no wait, right after the grid reached its four items.
        assertTrue(DistRun.texts(pics).contains(item.itemTitle));
        AppRun.shot(pics, "dist-more-pictures");

        // The share history lists both shares of this product; a long press deletes one.
        shop.findViewById(R.id.ll_share).performClick();
        DistHaveShareActivity history = AppRun.follow(shop, DistHaveShareActivity.class);
        ListView rows = (ListView) history.findViewById(R.id.lv);
        // Waits for at least two rows, one for each share made above; before is read only after
        // that, so the deletion check works from the real count.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getCount() >= 2, 5000));
        AppRun.shot(history, "dist-share-history");
        int before = rows.getAdapter().getCount();
        // Row 0 must belong to the product shared above.
        BeanHaveShare.BeanHaveShareInfo first = (BeanHaveShare.BeanHaveShareInfo) rows.getAdapter().getItem(0);
        assertEquals(item.itemCode, first.itemCode);
        // A row counts the shares of its product.
        int same = 0;
        // Counts every row whose itemCode matches the shared product. For example, two matching
        // rows give same = 2, and row 0's text must then contain 分享2次.
        for (int i = 0; i < DistRun.wrapped(rows).getCount(); i++) if (item.itemCode.equals(((BeanHaveShare.BeanHaveShareInfo) rows.getAdapter().getItem(i)).itemCode)) same++;
        assertTrue(DistRun.texts(DistRun.row(rows, 0)).contains("分享" + same + "次"));
        // A long press on the row's content opens a confirm dialog, and its positive button
        // deletes that share.
        DistRun.row(rows, 0).findViewById(R.id.contentRL).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // The deletion completes asynchronously, so the wait ends only when exactly one row has
        // gone.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getCount() == before - 1, 5000));

        // The business card shows the reseller's commission rule; sharing it opens the share sheet.
        shop.findViewById(R.id.mallBtnRL).performClick();
        TemplateMallCardActivity card = AppRun.follow(shop, TemplateMallCardActivity.class);
        // Waits until the title ends with a percent sign, the form the commission rule takes here.
        assertTrue(AppRun.waitFor(() -> ((TextView) card.findViewById(R.id.titleTV)).getText().toString().endsWith("%"), 5000));
        AppRun.shot(card, "dist-business-card");
        card.findViewById(R.id.shareBtnTV).performClick();
        // Checks both the dialog's class and that it is showing, right after the click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog3 && ShadowDialog.getLatestDialog().isShowing());
        // The copied card link carries g_chan once.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fuzhilj).performClick();
        String link = clip.getText().toString();
        // split with limit -1 keeps trailing empty pieces, so one occurrence gives two pieces even
        // when g_chan= ends the link, and two occurrences give three. The link is passed as the
        // failure message.
        assertTrue(link, link.contains("t_id=S_2000") && link.split("g_chan=", -1).length == 2);
    }

    @Test
    public void shareSheetLetsGoOfAClosedShop() {
        // The share sheet is a shared instance bound to the shop that opened it; once that shop is
        // destroyed, the next screen to share gets a new one instead of the one holding the shop.
        TemplateActivity t = DistRun.startLoggedIn();
        // From the logged-in template screen, the home button and then the reseller entry lead to
        // the shop.
        t.findViewById(R.id.homeBtn).performClick();
        // Lets the switch to home finish before distBtnRL is clicked.
        AppRun.settle();
        t.findViewById(R.id.distBtnRL).performClick();
        // followKept hands back the ActivityController instead of the activity, so the test can
        // drive the shop's lifecycle below.
        ActivityController<DistributionActivity> shop = DistRun.followKept(t, DistributionActivity.class);
        ListView products = (ListView) shop.get().findViewById(R.id.productLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(products).getCount() > 0, 5000));
        DistRun.row(products, 0).findViewById(R.id.btn_share).performClick();
        // Keeps the instance bound to the shop so it can be compared after the shop is gone.
        RebateProductShareActivity sheet = RebateProductShareActivity.getInstance(shop.get(), shop.get());
        // Runs the shop through pause, stop and destroy, in the order Android calls them.
        shop.pause().stop().destroy();
        // Asking from the template activity must not return the instance made for the destroyed
        // shop.
        assertNotSame(sheet, RebateProductShareActivity.getInstance(t, t));
    }

    @Test
    public void messageCentreAndLists() {
        DistributionActivity shop = DistRun.shop();
        // Despite its id, this button brings up the message centre checked below.
        shop.findViewById(R.id.cartBtn).performClick();
        TextView system = (TextView) shop.findViewById(R.id.systemMsgTV);
        // Compared with equals, not contains, so any extra text in the view fails the wait.
        assertTrue(AppRun.waitFor(() -> "提现最低金额调整为50元。".equals(system.getText().toString()), 5000));
        AppRun.shot(shop, "dist-messages");

        shop.findViewById(R.id.systemMsgRl).performClick();
        DistMessageSystemListActivity notices = AppRun.follow(shop, DistMessageSystemListActivity.class);
        // The notice title is checked at once, with no wait.
        assertTrue(DistRun.texts(notices).contains("分销规则更新"));

        // The order notice names the order and its commission; its source link opens the product.
        shop.findViewById(R.id.orderMsgRl).performClick();
        DistMessageOrderListActivity orders = AppRun.follow(shop, DistMessageOrderListActivity.class);
        GridView grid = (GridView) orders.findViewById(R.id.productGV);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        int at = 0;
        while (!DistRun.texts(grid.getAdapter().getView(at, null, grid)).contains("O-SEED-2")) at++;
        // Builds the matching row again and uses it for the amount check and the click.
        View row = grid.getAdapter().getView(at, null, grid);
        assertTrue(DistRun.texts(row).contains("￥8.90"));
        // The source link in that row opens the product detail from the order list.
        row.findViewById(R.id.tv_dist_message_order_source_url).performClick();
        DistProductDetailActivity product = AppRun.follow(orders, DistProductDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> DistRun.texts(product).contains("雪肌补水保湿面膜"), 5000));
    }
}
