package com.dranerel.distribution.base.view.dialog;

import android.app.Activity;

import com.dranerel.distribution.base.guide.GuideDialog;

/**
 * The distribution guide shown on first login, under the name the shop's main screen uses.
 */
public class DistributionGuideDialog extends GuideDialog {

    public DistributionGuideDialog(Activity activity) {
        super(activity);
    }
}
