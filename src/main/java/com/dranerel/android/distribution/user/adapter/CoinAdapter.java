/*
 * A list adapter that fills each coin record row with its title, its time as formatted by
 * MoneyFormatter.formatTime, and its coin amount. The layout passed to the constructor must
 * contain describeTV, timeTV and coinTV.
 */
package com.dranerel.android.distribution.user.adapter;

import android.content.Context;

import com.dranerel.android.R;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.bean.DistCoinCenter;

/**
 * 金币明细：说明、时间和金币数
 */
public class CoinAdapter extends BaseListAdapter<DistCoinCenter.DistCoinItem> {

    public CoinAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, DistCoinCenter.DistCoinItem item) {
        helper.setText(R.id.describeTV, item.title);
        helper.setText(R.id.timeTV, MoneyFormatter.formatTime(item.coinTime));
        // The coin value is set as it arrives, with no formatting.
        helper.setText(R.id.coinTV, item.coin);
    }
}
