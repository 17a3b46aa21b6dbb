/*
 * Binds one row of coin history: the coin's name, its creation time and the signed coin amount.
 */
package com.dranerel.distribution.user.coin;

import android.content.Context;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.inner.CoinDetail;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;

public class CoinDetailAdapter extends BaseListAdapter<CoinDetail> {

    public CoinDetailAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, CoinDetail item) {
        helper.setText(AppResources.DistResId.describeTV, item.coinName);
        try {
            helper.setText(AppResources.DistResId.timeTV, item.createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // item.coin is turned into text and parsed as an int. Negative values already carry a
            // minus and are shown as they are, while others get "+": 5 shows "+5", -3 shows "-3"
            // and 0 shows "+0". If the text does not parse, the exception is caught and the amount
            // text is left unchanged.
            if (Integer.parseInt(item.coin + "") < 0) {
                helper.setTextColor(AppResources.DistResId.coinTV, AppResources.AppColors.dranerel_c3);
                helper.setText(AppResources.DistResId.coinTV, item.coin + "");
            } else {
                helper.setTextColor(AppResources.DistResId.coinTV, AppResources.AppColors.dranerel_c3);
                helper.setText(AppResources.DistResId.coinTV, "+" + item.coin);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

}
