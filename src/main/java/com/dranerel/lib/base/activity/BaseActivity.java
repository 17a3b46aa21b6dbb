/*
 * FragmentActivity parent whose onCreate only delegates to the superclass and adds no behaviour.
 */
package com.dranerel.lib.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
