/*
 * Callback contract through which a host Activity forwards its lifecycle events, back presses,
 * finishing and activity starts, including result delivery, to the view it shows.
 */
package com.dorrafen.micropay.view;

import android.content.Intent;

/**
 * 宿主 Activity 把自身的生命周期和跳转转发给当前视图
 */
public interface ActivityHook {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onFinish();

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStartActivity(Intent intent);

    void onStartActivityForResult(Intent intent, int requestCode);

    void onStop();
}
