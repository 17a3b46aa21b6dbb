/*
 * Base for a self-contained row view. Subclasses supply a layout id, find child views in
 * onCreateView and fill them in onBindingView. getView returns null until createView has run.
 * onBindView fills the view only when the new body differs from the last one.
 */
package com.dranerel.framework.widget.main_moudle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.util.AppInfo;
import com.google.gson.Gson;

/*
 * ItemView.java
 * 拆分ListView
 */
public abstract class ItemView<T> {

    protected abstract int getLayoutId();

    protected abstract void onBindingView(T body);

    protected abstract void onCreateView(View v);

    public View parent;

    public Context context;

    private T body;

    private String code;

    protected boolean refresh;

    public ItemView(Context context) {
        this.context = context;
    }

    public View getView() {
        return parent;
    }

    public ItemView createView() {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        parent = LayoutInflater.from(context).inflate(getLayoutId(), null);
        onCreateView(parent);
        return this;
    }

    public void onBindView(T body) {

        if (isRefresh(body)) {
            this.body = body;
            onBindingView(body);
        }
        // The refresh flag is cleared after every bind, whether or not the view was updated.
        refresh = false;
    }

    public boolean isVisibility() {
        return true;
    }

    public void onDestroy() {
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public T getBody() {
        return body;
    }

    public boolean isRefresh(T body) {

        // The body's Gson JSON is hashed and compared with the stored hash. The first call has
        // nothing stored, so it returns true.
        boolean isRefresh;
        String hash = AppInfo.md5(new Gson().toJson(body));
        if (hash.equals(code)) {
            isRefresh = false;
        } else {
            isRefresh = true;
            code = hash;
        }
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

}
