/*
 * Shows three grids of shareable materials: a daily push section, a hot poster section and a
 * normal poster section, each filled by its own asynchronous request. requestMaterials sends three
 * service calls, each tagged with a distinct string, and shows a loading dialog. Each reply comes
 * back through EventBus to onEvent, which uses the reply's extra tag to pick one adapter and fill
 * it through bindSection. Tapping an item opens a code-wall dialog for the daily section or a
 * poster dialog for the other two, and each share also sends a share report. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dranerel.android.template.rebate;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dranerel.android.share.dialog.CodeWallDialog;
import com.dranerel.android.share.dialog.PosterCodeWallDialog;
import com.dranerel.android.template.bean.BeanProductDetail;
import com.dranerel.android.template.bean.MaterialBean;
import com.dranerel.android.template.bean.MaterialDataBean;
import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.android.template.bean.inner.UserInfo;
import com.dranerel.android.template.helper.NumberParser;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.FillGridView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MaterialClickListener so the adapters can pass clicks back; bindSection registers
 * this activity as each adapter's listener.
 */
public class ExclusiveMaterialActivity extends ApActivity implements View.OnClickListener, MaterialAdapter.MaterialClickListener {
    private RelativeLayout parentLayout;    // 根布局

    private RelativeLayout backLayout;      // 返回
    private TextView galleryText;           // 相册
    private TextView titleText;             // 标题

    private TextView everydayTitle;
    private FillGridView everydayGrid;
    /**
     * There is one adapter per section. Each starts empty and is filled only when the reply
     * carrying its tag arrives in onEvent.
     */
    MaterialAdapter everydayAdapter;
    private TextView hotTitle;
    private FillGridView hotGrid;
    MaterialAdapter hotAdapter;
    private TextView normalTitle;
    private FillGridView normalGrid;
    MaterialAdapter normalAdapter;

    /**
     * emptyView is shown when a reply fails and hidden again by any successful reply. reloadView
     * sits inside it and re-sends all three requests.
     */
    View emptyView;
    View reloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before requestMaterials runs, so replies to those requests can reach onEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_exclusive_material);
        enableSwipe();
        // Must run before requestMaterials, because onEvent relies on the adapters and
        // emptyView created here.
        initViews();
        unbindFloatingService();
        requestMaterials();
    }

    void initViews() {
        emptyView = findViewById(R.id.rl_empty);
        emptyView.setVisibility(View.GONE);
        reloadView = emptyView.findViewById(R.id.reloadTV);
        reloadView.setOnClickListener(this);

        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        parentLayout.setBackgroundResource(R.color.rebate_color_BC1);

        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        ImageView iv = (ImageView) findViewById(R.id.backIV);
        iv.setImageResource(R.mipmap.tk_ic_commodity_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);

        galleryText = (TextView) findViewById(R.id.galleryTV);
        galleryText.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.exclusive_material);

        // Each section is an included layout that reuses the child ids titleTv and gv. Lookups
        // therefore go through the section container first, because a plain findViewById would
        // return only the first match in the whole tree.
        everydayTitle = (TextView) findViewById(R.id.everyday).findViewById(R.id.titleTv);
        everydayTitle.setText(R.string.everyday_push_product);
        hotTitle = (TextView) findViewById(R.id.hot).findViewById(R.id.titleTv);
        hotTitle.setText(R.string.hot_poster);
        normalTitle = (TextView) findViewById(R.id.normal).findViewById(R.id.titleTv);
        normalTitle.setText(R.string.normal_poster);

        everydayGrid = (FillGridView) findViewById(R.id.everyday).findViewById(R.id.gv);
        hotGrid = (FillGridView) findViewById(R.id.hot).findViewById(R.id.gv);
        normalGrid = (FillGridView) findViewById(R.id.normal).findViewById(R.id.gv);

        everydayAdapter = new MaterialAdapter(this);
        hotAdapter = new MaterialAdapter(this);
        normalAdapter = new MaterialAdapter(this);

        everydayGrid.setAdapter(everydayAdapter);
        hotGrid.setAdapter(hotAdapter);
        normalGrid.setAdapter(normalAdapter);
        // Daily items are shared as a code wall. Hot and normal items are shared as posters, each
        // with its own report type.
        everydayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialBean bean = everydayAdapter.getItem(position);
                shareCodeWall(bean);
            }
        });
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialBean bean = hotAdapter.getItem(position);
                sharePoster(bean, Report.ReportType.HOT_ACTIVITY);
            }
        });
        normalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaterialBean bean = normalAdapter.getItem(position);
                sharePoster(bean, Report.ReportType.NORMAL_ACTIVITY);
            }
        });
    }

    /**
     * Each tag is sent with its request and comes back as bean.extra, so the three values must
     * stay distinct. hotTag and normalTag are also compared with MaterialBean.getType() in
     * onMaterialClick.
     */
    private String everydayTag = "everyday", hotTag = "hot", normalTag = "normal";

    /**
     * Sends three independent requests, and each is answered by its own MaterialDataBean event.
     * The loading dialog is closed by whichever reply arrives first.
     */
    private void requestMaterials() {
        Logger.d("mess", AppConstants.HOST_STATUS + "," +
                AppConstants.REPORT_SHARE_REPORT_URL + "," +
                AppConstants.REPORT_REPORT_URL);
        // The daily request takes no type. The hot and normal requests pass their tag as both the
        // type and the extra.
        RebateHomeService.initService().getMaterialDataWithExtra(everydayTag);
        RebateHomeService.initService().getMaterialDataByTypeWithExtra(hotTag, hotTag);
        RebateHomeService.initService().getMaterialDataByTypeWithExtra(normalTag, normalTag);
        showLoadingDialog();
    }

    private void unbindFloatingService() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            // Reload re-sends all three requests, including sections that already loaded.
            case R.id.reloadTV:
                requestMaterials();
                break;
        }
    }

    /**
     * Runs once per reply, so up to three times for each requestMaterials call. Closing the dialog
     * is delayed by 100 ms, and the isLoadingDialogShowing check means later replies do not close
     * it a second time.
     */
    public void onEvent(final MaterialDataBean bean) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoadingDialogShowing()) {
                    dismissLoadingDialog();
                }
            }
        }, 100);

        // Each section succeeds or fails on its own. The last reply decides whether the empty view
        // is visible: if hot fails and normal then succeeds, the empty view ends hidden.
        if (bean != null && bean.isSuccessCode()) {
            emptyView.setVisibility(View.GONE);
            // A successful reply whose extra matches no tag only hides the empty view.
            if (everydayTag.equals(bean.extra)) {
                bindSection(bean, everydayAdapter, everydayTitle, everydayGrid);
                // divider1 follows the daily section's item count and divider2 follows the hot
                // section's. The normal section has no divider.
                findViewById(R.id.divider1).setVisibility(everydayAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            } else if (hotTag.equals(bean.extra)) {
                bindSection(bean, hotAdapter, hotTitle, hotGrid);
                findViewById(R.id.divider2).setVisibility(hotAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            } else if (normalTag.equals(bean.extra)) {
                bindSection(bean, normalAdapter, normalTitle, normalGrid);
            }
        } else {
            ToastUtil2.show(this, bean.desc, Toast.LENGTH_SHORT);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title only when the list has at least one item, then hands the list, which may be
     * null, to the adapter together with this listener.
     */
    void bindSection(MaterialDataBean bean, MaterialAdapter adapter, TextView tv, GridView gv) {
        tv.setVisibility(bean.getData() != null && bean.getData().size() >= 1 ? View.VISIBLE : View.GONE);
        adapter.setData(bean.getData());
        adapter.setListener(this);
    }

    /**
     * Routes by the material's type: the hot or normal tag opens a poster with the matching report
     * type, and anything else, including a null type, opens a code wall. The call is
     * tag.equals(type), so a null type does not throw.
     */
    @Override
    public void onMaterialClick(MaterialBean bean) {
        if (hotTag.equals(bean.getType())) {
            sharePoster(bean, Report.ReportType.HOT_ACTIVITY);
        } else if (normalTag.equals(bean.getType())) {
            sharePoster(bean, Report.ReportType.NORMAL_ACTIVITY);
        } else {
            shareCodeWall(bean);
        }
    }

    /**
     * Builds a minimal product detail for the poster dialog: one image, the id turned into a
     * string by concatenation (for example 42 becomes "42"), and the link URL.
     */
    private void sharePoster(MaterialBean bean, Report.ReportType reportType) {
        BeanProductDetail beanProductDetail = new BeanProductDetail();
        ProductDetail detail = new ProductDetail();
        List<String> list = new ArrayList<String>();

        list.add(bean.getImageUrl());
        detail.itemCode = bean.getId() + "";
        detail.imageList = list;
        detail.activityLinkUrl = bean.getLinkUrl();
        beanProductDetail.data = detail;
        PosterCodeWallDialog dialog = PosterCodeWallDialog.newInstance(beanProductDetail);
        dialog.show(getSupportFragmentManager(), "dialog");
        // The report is sent as soon as the dialog is shown, without waiting for the user to act
        // in it. The passed reportType is the first argument, while the share content is always
        // built with MUST_PROMOTION_PRODUCT.
        DistShareApi2.initService().reportShare(reportType.getValue(), Report.buildShareContent(Report.ReportType.MUST_PROMOTION_PRODUCT, detail.itemCode), Report.ShareChannel.QRCODE_POSTER.getValue());
    }

    /**
     * Combines the material with the signed-in user's profile to fill the code-wall card.
     */
    private void shareCodeWall(MaterialBean bean) {
        BeanProductDetail beanProductDetail = new BeanProductDetail();
        ProductDetail detail = new ProductDetail();
        // The price arrives as text and is converted to a float through NumberParser.
        detail.salePrice = NumberParser.parseFloatSafe(bean.getPrice());

        // The user profile is parsed from stored JSON on every call rather than kept in a field.
        UserInfo userInfo = new Gson().fromJson(AppPrefs.getUserInfo(), UserInfo.class);
        // TextUtils.isEmpty treats null and "" alike, so a missing nickname falls back to the
        // phone number.
        detail.nickName = TextUtils.isEmpty(userInfo.nickName) ? userInfo.phone : userInfo.nickName;
        detail.itemTitle = bean.getTitle();
        detail.headImgUrl = userInfo.headImgUrl;
        // The code wall uses getItemId as the item code, whereas the poster path uses getId.
        detail.itemCode = bean.getItemId();
        List<String> list = new ArrayList<String>();
        list.add(bean.getImageUrl());
        detail.imageList = list;
        beanProductDetail.data = detail;
        CodeWallDialog dialog = CodeWallDialog.newInstance(beanProductDetail);
        dialog.show(getSupportFragmentManager(), "dialog");
        DistShareApi2.initService().reportShare(Report.ReportType.MUST_PROMOTION_PRODUCT.getValue(), Report.buildShareContent(Report.ReportType.MUST_PROMOTION_PRODUCT, detail.itemCode), Report.ShareChannel.QRCODE_POSTER.getValue());
    }

}
