/*
 * A settings-style row that inflates a title on the left and an icon on the right. It applies
 * fixed padding and a pressed-state background, and reads the title text and icon resource from
 * XML attributes. Every constructor that receives attributes runs initView. The context-only
 * constructor does not, so that form has no inflated children.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.DensityUtil;

/**
 * Horizontal item view with a title on the left and an image on the right
 *
 */
public class HorizonItemView extends RelativeLayout{

    private TextView titleView;

    private ImageView arrowView;

    /**
     * Skips initView, so titleView and arrowView stay null and nothing is inflated.
     */
    public HorizonItemView(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HorizonItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public HorizonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public HorizonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_horizon_view, this, true);
        // 15 dp on the left and right and 10 dp on the top and bottom, converted to pixels for
        // this device.
        this.setPadding(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 10));
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_white_2_unwhite));
        titleView = (TextView) findViewById(R.id.tv_left);
        arrowView = (ImageView) findViewById(R.id.iv_right);

        // Index 0 holds the title and index 1 the icon. These follow the order of the attributes
        // declared in the HorizonItemView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizonItemView);
        if (typedArray != null) {
            String title = typedArray.getString(0);
            // A missing or empty title keeps whatever text the layout sets.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // When the attribute is absent, the default mipmap is used, so the row still shows an
            // icon.
            int arrowId = typedArray.getResourceId(1, R.mipmap.ic_mine_privilege_svip);
            if (arrowId != -1) {
                arrowView.setImageResource(arrowId);
            }
        }
        // Must run after both values are read, because the array is reused once it is recycled.
        typedArray.recycle();
    }


}
