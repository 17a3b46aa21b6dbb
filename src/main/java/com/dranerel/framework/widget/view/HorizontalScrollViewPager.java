/*
 * A ViewPager that decides, on each touch move, whether its parent may intercept the gesture, and
 * reports gesture start and end to two optional listeners. On down it claims the touch and records
 * the start point; each move compares total horizontal and vertical offsets from there. A mostly
 * vertical drag, a rightward drag on the first page or a leftward drag on the last page is
 * released to the parent. Every event then goes through the normal ViewPager dispatch.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScrollViewPager extends ViewPager {

  private OnScrollStateListener onScrollStateListener;
  /**
   * Set to 1 by a move event; ACTION_UP reports scroll end only when it is 1.
   */
  public int moved = 0;

  public HorizontalScrollViewPager(Context context) {
    super(context);
  }

  public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private float downX, downY;
  private OnMoveListener onMoveListener;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Claims the gesture up front so the parent cannot take it before the drag direction is
        // known.
        getParent().requestDisallowInterceptTouchEvent(true);
        downX = ev.getX();
        downY = ev.getY();
        break;

      case MotionEvent.ACTION_MOVE:
        moved = 1;
        if (onScrollStateListener != null) {
          // Called on every move event, not only the first.
          onScrollStateListener.onScrollStart();
        }
        float moveX = ev.getX();
        float moveY = ev.getY();
        // Example: down at (100,50), move to (160,70): dx 60 beats dy 20 and is positive, so on
        // page 0 the parent may take over, while on later pages the pager keeps it.
        if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
          if ((moveX - downX) > 0 && getCurrentItem() == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
          } else if ((moveX - downX) > 0 && getCurrentItem() != 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onMoveListener != null) {
              onMoveListener.onMoveStart();
            }
          } else if ((moveX - downX) < 0 && getAdapter().getCount() - 1 == getCurrentItem()) {
            getParent().requestDisallowInterceptTouchEvent(false);
          } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onMoveListener != null) {
              onMoveListener.onMoveStart();
            }
          }
        } else {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;

      case MotionEvent.ACTION_CANCEL:
        if (onMoveListener != null) {
          onMoveListener.onMoveEnd();
        }
        break;

      case MotionEvent.ACTION_UP:
        if (moved == 1 && onScrollStateListener != null)
          onScrollStateListener.onScrollEnd();
        if (onMoveListener != null) {
          onMoveListener.onMoveEnd();
        }
        break;

      case MotionEvent.ACTION_OUTSIDE:
        // Unlike ACTION_UP, this ends the scroll without checking moved.
        if (onScrollStateListener != null)
          onScrollStateListener.onScrollEnd();
        if (onMoveListener != null) {
          onMoveListener.onMoveEnd();
        }
        break;

      default:
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  public interface OnMoveListener {
    public void onMoveStart();

    public void onMoveEnd();
  }

  public void setOnMoveListener(OnMoveListener onMoveListener) {
    this.onMoveListener = onMoveListener;
  }

  public interface OnScrollStateListener {
    public void onScrollStart();

    public void onScrollEnd();
  }

  public void setScrollState(OnScrollStateListener onScrollStateListener) {
    this.onScrollStateListener = onScrollStateListener;
  }
}
