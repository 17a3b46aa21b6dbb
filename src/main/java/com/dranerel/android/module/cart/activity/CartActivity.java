/*
 * Hosts a CartView inside a frame layout and passes lifecycle callbacks and activity results on to
 * it. The entry action is read from the intent before super.onCreate, falls back to FROM_NORMAL
 * when it is missing or empty, and is handed to the view through setAction.
 */
package com.dranerel.android.module.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.module.home.fragment.CartView;

public class CartActivity extends ApActivity {
    /**
     * Intent extra key whose value is passed to CartView as its action.
     */
    public static final String EXTRA_ENTER_ACTION = "ENTER_ACTION";
    public static final String FROM_NORMAL = "ENTER_FROM_NORMAL";
    public static final String FROM_PRODUCT_DETAIL = "ENTER_FROM_PRODUCT_DETAIL";
    private FrameLayout containerView;
    private CartView cartView;
    private String currentAction = FROM_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentAction = getIntent().getStringExtra(EXTRA_ENTER_ACTION);
        currentAction = !TextUtils.isEmpty(currentAction) ? currentAction : FROM_NORMAL;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity);

        initView();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartActivity.this.finish();
            }
        });
    }

    private void initView() {
        containerView = (FrameLayout) findViewById(R.id.containView);
        cartView = new CartView(appContext);
        cartView.setAction(currentAction);
        containerView.addView(cartView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view's start and resume hooks run on each onResume, and its stop and pause hooks run
        // on each onPause.
        cartView.onStart();
        cartView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cartView.onStop();
        cartView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result this activity receives is passed to the cart view as well.
        cartView.onActivityResult(requestCode, resultCode, data);
    }

}
