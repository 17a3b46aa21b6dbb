/*
 * Pushes each ProductDetailActivity onto the ActivityStack kept under its own class name when it
 * is created and removes it when destroyed, so finishTop can close the earliest one still open.
 */
package com.dranerel.android.template.product.activity;

import android.os.Bundle;

import com.dranerel.android.template.product.stack.ActivityStack;

public class ProductDetailActivity extends ProductDetailActivityBase {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance(ProductDetailActivity.class.getName()).push(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance(ProductDetailActivity.class.getName()).remove(this);
    }
}
