package com.dranerel.framework.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dranerel.framework.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * Price and time formatting shown in lists, carts and countdowns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormattingTest {

    @Test
    public void pricesShowTwoDecimalsWithTheYuanSign() {
        assertEquals("\uFFE512.50", PriceFormatter.formatPrice("12.5"));
        assertEquals("\uFFE50.00", PriceFormatter.formatPrice(""));
        // 3.455 comes out as 3.46, so the third decimal is rounded, not cut off.
        assertEquals("\uFFE53.46", PriceFormatter.formatPrice(new BigDecimal("3.455")));
        // 1235 cents divided by 100 gives 12.35.
        assertEquals("12.35", PriceFormatter.centsToYuan("1235"));
        assertEquals("12.30", PriceFormatter.centsToYuanPadded("1230"));
    }

    @Test
    public void priceTextDropsDecimalsOfWholeAmounts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("\uFFE512.50", PriceFormatter.formatPriceText(context, "12.5"));
        // A whole amount loses its decimals in this method, unlike the two-decimal output of
        // formatPrice above.
        assertEquals("\uFFE512", PriceFormatter.formatPriceText(context, "12"));
    }

    @Test
    public void countdownsAndMessageTimes() throws Exception {
        TimeUtils t = TimeUtils.getInstance();
        // 59000 ms is 59 s, shown as 00:59. 3725000 ms is 1 h 2 min 5 s, and 90061000 ms is 1 day
        // 1 h 1 min 1 s. Hours appear once the time passes an hour, and days once it passes a day.
        assertEquals("00:59", t.formatCountdown(59000L));
        assertEquals("01:02:05", t.formatCountdown(3725000L));
        assertEquals("01天 01:01:01", t.formatCountdown(90061000L));
        // The expected value is parsed in the default time zone. parseTime must give the same
        // value for the date text and for the millisecond count written as digits.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2017-05-01 12:00:00").getTime();
        assertEquals(time, TimeUtil.parseTime("2017-05-01 12:00:00"));
        assertEquals(time, TimeUtil.parseTime(String.valueOf(time)));
    }
}
