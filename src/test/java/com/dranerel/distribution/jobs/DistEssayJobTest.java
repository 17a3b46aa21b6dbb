/*
 * Robolectric tests of the reseller app's essay features, run against the same backend the shop
 * tests use. The first test finds an essay in the list, likes it, reads and quotes it, and then
 * writes a new essay from a product, with a gallery picture, and previews and publishes it. The
 * second test types text with an emoji, saves a draft, and reopens it from the drafts list in a
 * new editor. The two static steps fill the editor: writeEssay sets the title and text, and
 * pickPicture answers the gallery request with a real PNG file.
 */
package com.dranerel.distribution.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.distribution.bean.inner.DistFindTextInfo;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.home.fragment.DistFindFragment;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.user.activity.DistDraftActivity;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Essays: find, like, quote, write with a picture and a product, preview, publish; drafts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistEssayJobTest {
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void findLikeQuoteWriteAndPublish() throws Exception {
        DistributionActivity shop = DistRun.shop();
        shop.findViewById(R.id.findBtn).performClick();
        DistFindFragment find = DistRun.find(shop.getWindow().getDecorView(), DistFindFragment.class);
        ListView essays = (ListView) find.findViewById(R.id.lv);
        // The list is loaded asynchronously, so the test waits up to 5000 for its adapter to hold
        // any rows.
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(essays).getCount() > 0, 5000));
        AppRun.shot(shop, "dist-find");
        int at = 0;
        while (!"宝宝奶粉怎么选".equals(((DistFindTextInfo) DistRun.wrapped(essays).getItem(at)).title)) at++;
        // The like count is held as a string in the list item, so it is parsed before the +1
        // checks.
        int likes = Integer.parseInt(((DistFindTextInfo) DistRun.wrapped(essays).getItem(at)).likeEssay);

        // Like it, then read it: the stand-in counted the like.
        View row = DistRun.row(essays, at);
        row.findViewById(R.id.likeRL).performClick();
        // The row's count goes up right after the click, before any reply. The settle and the
        // reading screen then show that the backend kept the like.
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.likeNumTV)).getText().toString());
        AppRun.settle();
        row.findViewById(R.id.rl_item).performClick();
        DistPreviewActivity read = AppRun.follow(shop, DistPreviewActivity.class);
        assertTrue(AppRun.waitFor(() -> DistRun.texts(read).contains("按月龄选段位"), 5000));
        assertEquals(String.valueOf(likes + 1), ((TextView) read.findViewById(R.id.likeNumTV)).getText().toString());

        // Quote it: the stand-in copies it to this reseller, the app offers to share it.
        read.findViewById(R.id.shareBtn).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 5000));
        // Only the share offer's appearance is checked; dismissing it keeps it from covering the
        // steps below.
        ShadowDialog.getLatestDialog().dismiss();

        // Write one from a product: title, text, a picture from the gallery; preview; publish.
        shop.findViewById(R.id.homeBtn).performClick();
        ListView products = (ListView) shop.findViewById(R.id.productLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(products).getCount() > 0, 5000));
        // Uses the first product, whichever it is, and the check after publishing reads its title
        // back from the loaded detail.
        DistRun.row(products, 0).findViewById(R.id.rl_item_detail).performClick();
        DistProductDetailActivity detail = AppRun.follow(shop, DistProductDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> detail.productDetail != null, 5000));
        detail.findViewById(R.id.createLL).performClick();
        DistEditActivity edit = AppRun.follow(detail, DistEditActivity.class);
        writeEssay(edit, "今日好物推荐", "这款奶粉宝宝很爱喝，冲调方便不结块。");
        pickPicture(edit);
        AppRun.shot(edit, "dist-edit");

        edit.findViewById(R.id.previewBtn).performClick();
        DistPreviewActivity preview = AppRun.follow(edit, DistPreviewActivity.class);
        // as on a device, the editor under the preview is paused (it saves drafts only while resumed)
        ((Instrumentation) ReflectionHelpers.getField(edit, "mInstrumentation")).callActivityOnPause(edit);
        String shown = DistRun.texts(preview);
        // The preview text is the failure message, so a missing part shows what was actually
        // displayed.
        assertTrue(shown, shown.contains("今日好物推荐") && shown.contains("冲调方便") && shown.contains(detail.productDetail.data.itemTitle));
        preview.findViewById(R.id.shareBtn).performClick();
        // Publishing waits up to 10000 for the share dialog fragment, which carries the reward
        // message.
        assertTrue(AppRun.waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("shareDialog") != null, 10000));
        DialogFragment shared = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("shareDialog");
        assertEquals("发布成功，获得5金币", ((TextView) shared.getView().findViewById(R.id.notifyTV)).getText().toString());
        AppRun.shot(preview, "dist-published");
    }

    @Test
    public void draftIsSavedAndRestoredInTheEditor() {
        DistributionActivity shop = DistRun.shop();
        shop.findViewById(R.id.editBtn).performClick();
        AppRun.settle();
        DialogFragment post = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("selectPostDialog");
        post.getView().findViewById(R.id.postArticleBtn).performClick();
        DistEditActivity edit = AppRun.follow(shop, DistEditActivity.class);
        // In the text editor an emoji goes in where the cursor stands.
        edit.findViewById(R.id.editET).performClick();
        AppRun.settle();
        DialogFragment text = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DistTextEditDialog");
        EditText typed = (EditText) text.getView().findViewById(R.id.textEditET);
        typed.setText("纸尿裤湿巾");
        // The cursor is placed after the first three characters, so the emoji must land between
        // the two words. The checks then need the original prefix and suffix and a length above
        // the original five.
        typed.setSelection(3);
        shadowOf((android.widget.GridView) text.getView().findViewById(R.id.message_facebar_gv_emotes)).performItemClick(0);
        assertTrue(typed.getText().toString(), typed.getText().toString().startsWith("纸尿裤") && typed.getText().toString().endsWith("湿巾") && typed.length() > 5);
        // Leaves the text dialog. writeEssay then overwrites the text, so the draft holds only the
        // sentence typed there.
        text.getView().findViewById(R.id.backBtn).performClick();
        writeEssay(edit, "周末囤货清单", "纸尿裤和湿巾都该补货了，记得看保质期。");
        edit.findViewById(R.id.saveBtn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> "已保存到草稿箱".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        shop.findViewById(R.id.myBtn).performClick();
        shop.findViewById(R.id.draftsTV).performClick();
        DistDraftActivity drafts = AppRun.follow(shop, DistDraftActivity.class);
        ListView list = (ListView) drafts.findViewById(R.id.dataLV);
        assertTrue(AppRun.waitFor(() -> DistRun.wrapped(list).getCount() > 0, 5000));
        // The newest draft is expected in the first row, and its title identifies the one just
        // saved.
        assertTrue(DistRun.texts(DistRun.row(list, 0)).contains("周末囤货清单"));
        DistRun.row(list, 0).performClick();
        DistEditActivity again = AppRun.follow(drafts, DistEditActivity.class);
        assertTrue(AppRun.waitFor(() -> "周末囤货清单".equals(((EditText) again.findViewById(R.id.titleET)).getText().toString()), 5000));
        assertEquals("纸尿裤和湿巾都该补货了，记得看保质期。", ((TextView) again.findViewById(R.id.editET)).getText().toString());
    }

    /** Types the title in the header row and the text through the text dialog. */
    static void writeEssay(DistEditActivity edit, String title, String text) {
        // Settles first so the editor's views and fragments are ready before the title is set.
        AppRun.settle();
        ((EditText) edit.findViewById(R.id.titleET)).setText(title);
        edit.findViewById(R.id.editET).performClick();
        AppRun.settle();
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DistTextEditDialog");
        ((EditText) dialog.getView().findViewById(R.id.textEditET)).setText(text);
        // The right button accepts the typed text into the editor's body. The draft test reads
        // that text back from editET.
        dialog.getView().findViewById(R.id.rightTV).performClick();
        AppRun.settle();
    }

    /** The bottom bar's picture button, the gallery, and the picture the user picks there. */
    static void pickPicture(DistEditActivity edit) throws Exception {
        // The picture button is looked up inside the same bar as the preview button.
        View bar = (View) edit.findViewById(R.id.previewBtn).getParent();
        bar.findViewById(R.id.addImageBtn).performClick();
        AppRun.settle();
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("SelectPhotoDialog");
        dialog.getView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real PNG is written to the cache folder, so the returned file Uri points to an image
        // the editor can read.
        File png = new File(edit.getCacheDir(), "gallery-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick request with the file's Uri as its data, and then settles so the editor
        // finishes loading the picture.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppRun.settle();
    }
}
