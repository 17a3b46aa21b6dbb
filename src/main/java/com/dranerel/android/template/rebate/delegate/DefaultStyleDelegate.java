/*
 * Fallback row type for the home body list: it claims every bean whose page style is none of the
 * six numbered styles and inflates a plain layout without binding any data. Other delegates reuse
 * these constants to test for their own style.
 */
package com.dranerel.android.template.rebate.delegate;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.widget.adapter.recyclerview.ItemViewDelegate;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

public class DefaultStyleDelegate implements ItemViewDelegate<HomeMainBodyBean> {
    public static final int STYLE_301 = 301;
    public static final int STYLE_302 = 302;
    public static final int STYLE_303 = 303;
    public static final int STYLE_304 = 304;
    public static final int STYLE_305 = 305;
    public static final int STYLE_306 = 306;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.main_type_item_0;
    }

    @Override
    public boolean isForViewType(HomeMainBodyBean item, int position) {
        // True only when pageStyleId matches none of 301 to 306. A bean with style 306 goes to its
        // own delegate, while a style of 0 or 307 lands here.
        return item.pageStyleId != STYLE_301
                && item.pageStyleId != STYLE_302
                && item.pageStyleId != STYLE_303
                && item.pageStyleId != STYLE_304
                && item.pageStyleId != STYLE_305
                && item.pageStyleId != STYLE_306;
    }

    @Override
    public void convert(ViewHolderHelper holder, HomeMainBodyBean bean, int position) {

    }


}
