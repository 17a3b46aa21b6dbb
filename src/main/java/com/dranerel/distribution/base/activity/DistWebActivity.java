/*
 * Hosts web pages on top of BaseWebActivity and decides, for each link a page opens, whether the
 * navigator handles it, the native product detail screen opens, or the same WebView loads it.
 * Local handling first copies the link's formatted ptag into the report source tag. When the link
 * carries an item code, it also records the page's URL and ptag for reporting. Share requests
 * become ShareManager calls, using the page's AppJson extras when given, else the title bar text
 * and a default description. Opens that return a result are passed to the navigator.
 */
package com.dranerel.distribution.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dranerel.distribution.AppResources.AppDrawables;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.base.activity.BaseWebActivity;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;

public class DistWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String strUrl, AppJson appjson) {
        // With a null appjson the navigator is never asked and the link is always handled here.
        // Otherwise the navigator is tried first, and local handling runs only when notifyOpenUrl
        // returns false. So this method returns true only when appjson is present and the
        // navigator accepted the URL.
        if (appjson == null || !DistNavigator.getInstance().notifyOpenUrl(this, strUrl)) {
            Uri uri = Uri.parse(strUrl);
            String ptag = uri.getQueryParameter("ptag");
            ptag = NetworkUtil.formatPtag(ptag);
            if (!TextUtils.isEmpty(ptag)) {//h5中有ptag参数,再次执行前向来源检测时,以h5中的ptag为准
                // The OT part is always empty and %S upper-cases its argument, so a formatted ptag
                // of "a1" yields "OT.-IN.A1".
                Report.getInstance().sourceTag = String.format("OT.%1$S-IN.%2$S", "", ptag);
            }
            // A non-empty item code diverts the link to the native product detail screen instead
            // of loading it in the WebView.
            String pId = LinkUtils.getItemCode(strUrl);//商品详情
            if (!TextUtils.isEmpty(pId)) {
                // view.getUrl() is still the page holding the link, because the new screen has not
                // started yet.
                Report.getInstance().setSourceUrl(view.getUrl());//设置h5的直接前向来源
                Intent intent = new Intent(context.getApplicationContext(), DistProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", pId);

                Logger.d("----------------------------->>>>>report url:" + strUrl);
                // Without a ptag the full link is kept as the report URL. With one, the tag
                // travels to the next screen in the intent instead.
                if (TextUtils.isEmpty(ptag)) {
                    Report.getInstance().setReportUrl(strUrl);
                } else {//ptag不为空,则将ptag随intent传递到下一页面
                    ptag = NetworkUtil.formatPtag(ptag);
                    intent.putExtra("EXTRA_PTAG", ptag);
                }
                // A link with no shopId parameter gives null here, so the extra is put as null.
                String shopId = Uri.parse(strUrl).getQueryParameter("shopId");
                intent.putExtra("EXTRA_SHOPID", shopId);
                context.startActivity(intent);
                return false;
            } else {
                // Any other link, with no item code, is loaded into this same WebView.
                view.loadUrl(strUrl);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void openForResult(int requestCode) {
        DistNavigator.getInstance().notifyOpenForResult(this, requestCode);
    }

    @Override
    protected void share(AppJson appJson, String shareImageUrl, String shareUrl) {
        // The AppJson path reads title, image, desc and content from its extra map. A missing
        // title falls back to the title bar text.
        if (appJson != null) {
            String title = appJson.extra.get("title");
            String image = appJson.extra.get("image");
            if (TextUtils.isEmpty(title)) {
                title = titleView.getText().toString();
            }
            // With no image URL, the bundled share logo resource is shared in its place.
            if (TextUtils.isEmpty(image)) {
                ShareManager.getInstance(this, this).shareWithResId(title, appJson.extra.get("desc"),
                        AppDrawables.ic_share_logo, appJson.extra.get("content"), true);
            } else {
                ShareManager.getInstance(this, this).share(title, appJson.extra.get("desc"), appJson.extra.get("image"),
                        appJson.extra.get("content"), true);
            }
        } else {
            // Without AppJson, the title comes from the title bar and the description from the
            // share_content2 string. shareUrl is the link, and shareImageUrl is used only when it
            // is non-empty.
            if (TextUtils.isEmpty(shareImageUrl)) {
                ShareManager.getInstance(this, this).shareWithResId(titleView.getText().toString(), context.getString(AppStrings.share_content2),
                        AppDrawables.ic_share_logo, shareUrl, true);
            } else {
                ShareManager.getInstance(this, this).share(titleView.getText().toString(),
                        context.getString(AppStrings.share_content2), shareImageUrl, shareUrl, true);
            }
        }
    }
}
