/*
 * Bound service that returns its own instance to binding clients through LocalBinder, so a bound
 * page can register the one OnFloatingClickListener the service holds. onUnbind clears the
 * listener, so a page has to register again after it rebinds.
 */
package com.dranerel.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 页面绑定的悬浮按钮服务：绑定的页面登记悬浮按钮点击时的动作（如回到顶部）
 */
public class FloatingService extends Service {

    public interface OnFloatingClickListener {
        void onFloatingClick();
    }

    public class LocalBinder extends Binder {
        public FloatingService getService() {
            return FloatingService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private OnFloatingClickListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        return super.onUnbind(intent);
    }

    public void setOnFloatingClickListener(OnFloatingClickListener listener) {
        this.listener = listener;
    }
}
