/*
 * Entry activity that reads the data URI it was started with and opens either a product detail
 * screen or the main TemplateActivity. A URI containing "id-" is treated as a product link. Any
 * other URI, or an empty one, goes to the main screen, which is started with CLEAR_TOP before this
 * activity finishes.
 */
package com.dranerel.android.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;

public class BrowseActivity extends ApActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openTargetFromIntent();
    }

    private void openTargetFromIntent() {
        Intent newIntent = getIntent();
        if (newIntent != null) {
            String url = newIntent.getDataString();
            if (TextUtils.isEmpty(url)) {
                openMainActivity();
            } else {
                Intent intent = new Intent();
                if (url.contains("id-")) { //商品详情
                    // The product code is everything after the last hyphen, e.g. ".../id-12345"
                    // gives "12345".
                    int beginPid = url.lastIndexOf("-") + 1;
                    String pid = url.substring(beginPid);
                    intent.setClass(appContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", pid);
                    startActivity(intent);
                } else {
                    openMainActivity();
                }
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(appContext, TemplateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
