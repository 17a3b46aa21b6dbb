/*
 * Shows a product share card in a dialog, with the product's first image, its title, its price and
 * a QR code for a share link, and lets the user save the card as a picture. newInstance puts the
 * product into the arguments bundle and onCreate reads it back into product. onCreateView binds
 * the views and configures the dialog window, then onViewCreated fills the views and builds the QR
 * bitmap. Tapping the save row captures codeWallLayout, writes it through ImageFileUtil, shows a
 * toast and dismisses. product and product.data must be non-null by onViewCreated, because every
 * field read there goes through them without a check.
 */
package com.dranerel.android.share.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.helper.NumberParser;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageFileUtil;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.util.ViewHelper;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description：码上购买弹窗
 */

public class CodeWallDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Stores the product under dataKey in the fragment arguments. Arguments are kept when the
     * fragment is re-created, and onCreate reads the product back from them.
     */
    public static CodeWallDialog newInstance(BeanProductDetail data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(dataKey, data);
        CodeWallDialog codeWallDialog = new CodeWallDialog();
        codeWallDialog.setArguments(bundle);
        return codeWallDialog;
    }

    /**
     * Bundle key that newInstance and onCreate must both use.
     */
    static String dataKey = "data";

    SimpleDraweeView productImage;
    TextView titleText;
    TextView moneyText;
    ImageView qrImage;
    LinearLayout saveButton;

    /**
     * Holds the last QR bitmap built. It stays null if the first encoding attempt throws.
     */
    Bitmap qrBitmap;
    BeanProductDetail product;

    RelativeLayout codeWallLayout;

    private Report.ReportType reportType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set through newInstance, because getArguments() is dereferenced here
        // without a null check.
        product = getArguments().getParcelable(dataKey);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.code_wall_dialog, container, false);
        productImage = (SimpleDraweeView) view.findViewById(R.id.sd_image);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        qrImage = (ImageView) view.findViewById(R.id.iv_code);
        saveButton = (LinearLayout) view.findViewById(R.id.ll_save);
        codeWallLayout = (RelativeLayout) view.findViewById(R.id.ll_codewall);

        // Only the save row is wired to onClick, which dispatches on its id.
        saveButton.setOnClickListener(this);

        // Runs here because a DialogFragment creates its dialog before onCreateView, so
        // getDialog() is already non-null.
        setupWindow();
        return view;
    }

    /**
     * Removes the title, sets a fully transparent window background (ColorDrawable(0), all ARGB
     * channels zero) so only the layout's own background shows, and lets a back press or a tap
     * outside cancel the dialog.
     */
    void setupWindow() {

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNoBg);
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        String image = "";
        // A null or empty image list gives an empty URL; otherwise the first image, at index 0, is
        // shown.
        if (product.data.imageList == null || (product.data.imageList != null && product.data.imageList.size() < 1)) {
            image = "";
        } else {
            image = product.data.imageList.get(0);
        }

        ImageLoader.displayImage(productImage, image);
        titleText.setText(product.data.itemTitle);

        // Shows activityPrice unless it parses to 0, in which case salePrice is shown. For
        // example, activityPrice 0 with salePrice 59.9 gives "59.9", and activityPrice 39.9 gives
        // "39.9". Both prices are concatenated into strings before parsing and formatting.
        String price = NumberParser.parseFloatSafe("" + product.data.activityPrice) == 0 ? "" + product.data.salePrice : "" + product.data.activityPrice;
        moneyText.setText(PriceFormatter.formatDecimal(price));

        // Draws the save row at 30% opacity. Alpha does not affect the click listener, so the row
        // still responds to taps.
        saveButton.setAlpha(0.3f);

        // The QR code depends only on product.data.itemCode and the stored uin, not on the views
        // filled above.
        generateQrCode();
    }

    void generateQrCode() {

        // The share link is URL_SHARE followed by the item code. That link and the uin from
        // AppPrefs are then passed to appendChannelParam.
        String url = AppConstants.URL_SHARE + product.data.itemCode;
        String mShareTargetUrl = UrlHelper.appendChannelParam(url, AppPrefs.getUin());
        // Any encoding exception is only printed. qrBitmap then keeps its earlier value, which is
        // null unless a previous call succeeded, and that value is still set on qrImage.
        try {
            qrBitmap = QrCodeEncoder.createQrCode(mShareTargetUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        qrImage.setImageBitmap(qrBitmap);
    }

    /**
     * Captures codeWallLayout as currently drawn. The file name is "img_" plus the current time in
     * milliseconds, for example img_123456789, so saves made in different milliseconds get
     * distinct names. The result of saveBitmap is not used.
     */
    public void saveImage() {
        Bitmap image = ViewHelper.captureView(codeWallLayout);
        ImageFileUtil.saveBitmap(getContext(), image, "img_" + System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        // The switch has only the save case; any other id does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.ll_save:
                saveImage();
                ToastUtil2.show(getContext(), getString(R.string.quickmark_save_success));
                // Dismisses after the capture, so the view is captured before the dialog removes
                // it.
                dismiss();
                break;
        }
    }

    public void setReportType(Report.ReportType reportType) {
        this.reportType = reportType;
    }
}
