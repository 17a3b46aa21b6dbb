/*
 * Pushes each ProductDetailActivityOther onto a separate ActivityStack kept under its own class
 * name when it is created and removes it when destroyed, apart from ProductDetailActivity's stack.
 */
package com.dranerel.android.template.product.activity;

import android.os.Bundle;

import com.dranerel.android.template.product.stack.ActivityStack;

public class ProductDetailActivityOther extends ProductDetailActivityBase {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance(ProductDetailActivityOther.class.getName()).push(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance(ProductDetailActivityOther.class.getName()).remove(this);
    }
}
