// Stand-in for the Umeng social SDK's SocializeConfig (not served on Maven Central): the shared
// settings of the share service: the platform handlers added (found again by their request code),
// the listeners of posts, and whether the SDK shows its own toasts.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private boolean showToast = true;

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Adds the handler, replacing one with the same request code. */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        UMSsoHandler old = getSsoHandler(handler.getRequestCode());
        if (old != null) {
            handlers.remove(old);
        }
        handlers.add(handler);
    }

    /** The handler whose sign-in screen answers under requestCode, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler h : handlers) {
            if (h.getRequestCode() == requestCode) {
                return h;
            }
        }
        return null;
    }

    public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void cleanListeners() {
        listeners.clear();
    }

    public void closeToast() {
        showToast = false;
    }
}
