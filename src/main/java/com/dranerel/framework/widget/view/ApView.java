/*
 * Base LinearLayout for compound views. A subclass inflates its layout into itself with
 * setContentView and overrides the empty lifecycle hooks it needs. The constructing context is
 * treated as the hosting ApActivity for loading dialogs, and reports use a page name taken from a
 * string resource named after the class. When status support is enabled before setContentView, a
 * scrollable child is found that refreshStatusView scrolls to the top.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ScrollViewHelper;
import com.dranerel.framework.report.manager.Report;

public class ApView extends LinearLayout {

    private View contentView;     // 和xml中的contentView相对应
    /**
     * Public for subclasses; getActivity casts it, so it is expected to be an ApActivity.
     */
    public Context context;
    private View statusView;
    private boolean statusEnabled;

    public ApView(Context context) {
        this(context, null);
    }

    public ApView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ApView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setContentView(int layoutId) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the root attaches the layout as its children, and inflate then
        // returns this view, not the layout's own root.
        contentView = layoutInflater.inflate(layoutId, this);
        if (statusEnabled) {
            findStatusView();
        }
    }

    private void findStatusView() {
        // Looked up once; later calls keep the first result.
        if (statusView == null)
            statusView = ScrollViewHelper.findScrollableView(this);
    }

    protected void enableStatusView() {
        this.statusEnabled = true;
    }

    protected void disableStatusView() {
        this.statusEnabled = false;
    }

    public void registerView(View view) {
        ScrollViewHelper.scrollToTop(view);

    }

    public void refreshStatusView() {
        ScrollViewHelper.scrollToTop(statusView);
    }

    /**
     * A ClassCastException follows if the view was built with a context that is not an ApActivity.
     */
    public ApActivity getActivity() {
        return (ApActivity) context;
    }

    public void showMessage(String str) {
        if (context != null) {
            getActivity().showLoadingDialog(str);
        }
    }

    public void dismissLoading() {
        if (context != null)
            getActivity().dismissLoadingDialog();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getPAGE() {
        // For a subclass named ExampleView, a string resource named ExampleView supplies the page
        // name; an id of 0 means there is no such resource, so the class name is used.
        int id = context.getResources().getIdentifier(this.getClass().getSimpleName(), "string", context.getPackageName());
        if (id == 0) {
            return this.getClass().getSimpleName();
        } else {
            return context.getString(id);
        }
    }

    public void reportPage() {
        Report.getInstance().report("", "", getPAGE(), "", "", AppPrefs.getUin());
        Report.getInstance().reportPage(getPAGE());
    }

}
