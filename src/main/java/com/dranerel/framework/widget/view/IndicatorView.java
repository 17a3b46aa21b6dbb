/*
 * Draws a row of dot images for a pager, one per page, with the first marked checked.
 * setIndicatorCount rebuilds the row and setCurrentIndicator moves the checked mark;
 * setIndicatorStyle takes effect only at the next rebuild or selection change.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.Logger;

public class IndicatorView extends LinearLayout {

  private final Context context;
  private ImageView[] indicators;

  /**
   * Left margin in pixels before every dot except the first; the XML attribute overrides the
   * default of 14.
   */
  private int spacing = 14;

  private int checkedResId;
  private int uncheckedResId;

  public IndicatorView(Context context) {
    this(context, null);
  }

  public IndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    checkedResId = AppResources.Drawable.indicator_point_checked;
    uncheckedResId = AppResources.Drawable.indicator_point_unchecked;

    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, AppResources.Styleable.IndicatorView, 0, 0);
      // Truncates the dimension to whole pixels and falls back to the current spacing when the
      // attribute is absent.
      spacing =
          typedArray.getDimensionPixelOffset(
              AppResources.Styleable.IndicatorView_space_pinding, spacing);
      typedArray.recycle();
    }
  }

  public void setIndicatorCount(int count) {
    this.removeAllViews();
    // With zero or one page no dots are added, so the row is empty, and the indicators array is
    // not replaced.
    if(count <= 1){
      Logger.d("dade","隐藏vp底部圆点");
    }else{
      indicators = new ImageView[count];
      for (int i = 0; i < count; i++) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: spacing 14 and count 3 give left margins 0, 14 and 14.
        if (i > 0) {
          params.setMargins(spacing, 0, 0, 0);
        } else {
          params.setMargins(0, 0, 0, 0);
        }
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indicators[i] = view;
        if (i == 0) {
          indicators[i].setBackgroundResource(checkedResId);
        } else {
          indicators[i].setBackgroundResource(uncheckedResId);
        }
        addView(indicators[i], params);
      }
    }
  }

  public void setCurrentIndicator(int i) {
    if (indicators != null) {
      for (int j = 0; j < indicators.length; j++) {
        // An index outside 0 to length minus one leaves every dot unchecked.
        if (j == i) {
          indicators[j].setBackgroundResource(checkedResId);
        } else {
          indicators[j].setBackgroundResource(uncheckedResId);
        }
      }
    }
  }

  public void setIndicatorStyle(int checkedResid, int uncheckedResid) {
    this.checkedResId = checkedResid;
    this.uncheckedResId = uncheckedResid;
  }
}
