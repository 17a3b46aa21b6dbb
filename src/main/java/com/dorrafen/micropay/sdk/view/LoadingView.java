/*
 * Callbacks for a view that shows and hides loading and retry states, shows messages and exposes
 * its Context.
 */
package com.dorrafen.micropay.sdk.view;

import android.content.Context;

public interface LoadingView {
    Context getContext();

    void hideLoading();

    void hideRetry();

    void showLoading();

    void showMsg(String msg);

    void showRetry();
}
