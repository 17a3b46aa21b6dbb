/*
 * A ListView that measures to its full content height and asks a listener for more data when
 * scrolling stops at the bottom. onScroll records where the visible range ends,
 * onScrollStateChanged compares that with the item count and shows the footer, and finishLoad
 * hides it and allows the next request. The loading flag keeps one request outstanding at a time.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dranerel.framework.AppResources;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
  int lastVisibleItem; // ListView中最后一个可见的条目,初值为0
  boolean loading; // 是否正在加载
  LoadListener loadListener; // 加载数据的监听
  View footerView;
  int totalItemCount;

  public LoadListView(Context context) {
    super(context);
    initView(context);
  }

  public LoadListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public LoadListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  // 添加底部加载提示布局到listview
  private void initView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated without a parent and added as a footer, so it counts in totalItemCount; its load
    // layout starts hidden.
    footerView = inflater.inflate(AppResources.Layout2.footer, null);
    footerView.findViewById(AppResources.Id.load_layout).setVisibility(View.GONE);
    this.addFooterView(footerView);
    this.setOnScrollListener(this);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 自定义listview无限展开方式
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // One past the index of the last visible row, so it equals totalItemCount once the footer is
    // on screen.
    lastVisibleItem = firstVisibleItem + visibleItemCount;
    this.totalItemCount = totalItemCount;

  }

  /**
   * 滑动状态改变时.
   * 
   * @param scrollStatus 滑动状态
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollStatus) {
    // 如果最后一个可见条目的索引值等于adapter的条目总数，说明已经滚动到底部，触发加载数据
    // ,如果不是正在加载数据状态，设置为加载状态，并触发监听的onload方法
    if (totalItemCount == lastVisibleItem && scrollStatus == SCROLL_STATE_IDLE) {
      // Example: first 8, visible 4, total 12 gives 12 == 12, so reaching the idle state calls
      // onLoad; the listener must be set before then.
      if (!loading) {
        loading = true;
        footerView.findViewById(AppResources.Id.load_layout).setVisibility(View.VISIBLE);
        loadListener.onLoad();
      }
    }
  }

  /**
   * 完成数据加载.
   */
  public void finishLoad() {
    // Must be called after each load, or later scrolls to the bottom never call onLoad again.
    loading = false;
    footerView.findViewById(AppResources.Id.load_layout).setVisibility(View.GONE);
  }

  /**
   * 设置监听的方法.
   */
  public void setInterface(LoadListener loadListener) {
    this.loadListener = loadListener;
  }

  /**
   * 加载数据接口
   */
  public interface LoadListener {
    public void onLoad();
  }
}
