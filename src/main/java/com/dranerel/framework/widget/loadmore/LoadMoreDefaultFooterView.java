/*
 * Default footer for a load-more container. It is a RelativeLayout that inflates its own layout
 * holding one text view. As the container's UI handler, it switches that text and its own
 * visibility across the loading, finished, waiting-for-click and error states.
 */
package com.dranerel.framework.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.framework.AppResources;

public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {
    private TextView textView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout as its children, so the text
        // view lookup that follows can find it.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.cube_views_load_more_default_footer, this);
        textView = (TextView) findViewById(AppResources.Id.cube_views_load_more_default_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        textView.setText(AppResources.String.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // Only hasMore decides here: with no more pages the footer stays visible with the no-more
        // text, otherwise it is hidden until onLoading or onWaitToLoadMore shows it again.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            textView.setText(AppResources.String.cube_views_load_more_loaded_no_more);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        textView.setText(AppResources.String.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Visibility is left as it was, so the error text appears only if the footer is already
        // visible.
        textView.setText(AppResources.String.cube_views_load_more_error);
    }

    public TextView getTextView() {
        return textView;
    }
}
