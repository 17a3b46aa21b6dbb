/*
 * A row with an icon, a label and a hidden-or-shown red dot. All are inflated from a layout and
 * set up from XML attributes when the view is built. setRedDotVisible is the only change allowed
 * after construction.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;

public class MyItemView extends RelativeLayout {
    private ImageView iconView;
    private ImageView redDotView;
    private TextView textView;

    public MyItemView(Context context) {
        // The constructors chain to the three-argument form, so each path inflates the layout and
        // reads the attributes.
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        // Index 0 is the icon, with a default of 0. A 0 id clears the icon's background instead of
        // setting one.
        int resId = ta.getResourceId(0, 0);
        // Index 1 is the label. If absent it is null, and that is passed straight to setText.
        String text = ta.getString(1);
        // Index 2 is the text color. If absent, the base_color_BC4 resource is used.
        int textColor = ta.getColor(2, getResources().getColor(R.color.base_color_BC4));
        // Recycled once all three values are copied into locals, before they are applied.
        ta.recycle();
        iconView.setBackgroundResource(resId);
        textView.setText(text);
        textView.setTextColor(textColor);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_item_view, this);
        iconView = (ImageView) view.findViewById(R.id.iconIV);
        textView = (TextView) view.findViewById(R.id.textTV);
        redDotView = (ImageView) view.findViewById(R.id.redDotIV);
    }

    public void setRedDotVisible(int visibility) {
        // Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        redDotView.setVisibility(visibility);
    }
}
