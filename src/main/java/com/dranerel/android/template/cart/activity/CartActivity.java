/*
 * Shows the cart by embedding a FakeCartView under the activity's own titlebar, which has a back
 * button that finishes the activity. The view's onCreate and onDestroy are called from onResume
 * and onPause, so they run each time the screen comes to the front or leaves it, not once per
 * activity.
 */
package com.dranerel.android.template.cart.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.home.fragment.FakeCartView;
import com.dranerel.framework.base.activity.ApActivity;

public class CartActivity extends ApActivity {

    /**
     * Titlebar
     */
    private TextView titleView;
    private RelativeLayout backButton;
    private RelativeLayout cartLayout;

    private FakeCartView fakeCartView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this);
        setContentView(R.layout.activity_cart);
        cartLayout = (RelativeLayout) findViewById(R.id.activity_cart);
        titleView = (TextView) findViewById(R.id.titleTV);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        titleView.setText(R.string.main_cart);

        fakeCartView = new FakeCartView(context);
        // Hides the embedded view's toolbar so it doesn't duplicate the activity's titlebar.
        fakeCartView.findViewById(R.id.toolbar).setVisibility(View.GONE);

        cartLayout.addView(fakeCartView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        // Called before super.onResume and paired with onDestroy in onPause, so the view may be
        // created and destroyed many times in one activity's life.
        fakeCartView.onCreate();
        super.onResume();
    }
    @Override
    protected void onPause() {
        fakeCartView.onDestroy();
        super.onPause();
    }

}
