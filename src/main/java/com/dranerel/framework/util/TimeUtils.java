/*
 * Formats and parses dates in the pattern "yyyy-MM-dd HH:mm:ss", turns millisecond durations into
 * countdown text, and wraps CountDownTimer so listeners get that text each second. The shared
 * instance owns one SimpleDateFormat, which formatDate and parseDate both use.
 * createCountDownTimer's ticks pass through formatCountdown.
 */
package com.dranerel.framework.util;

import android.os.CountDownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

    /**
     * Created lazily by getInstance; callers share this one object and its date format.
     */
    private static TimeUtils instance;

    /**
     * The other unit constants are derived from this one: MINUTE_MILLIS is 60,000, HOUR_MILLIS
     * 3,600,000 and DAY_MILLIS 86,400,000.
     */
    private static long SECOND_MILLIS = 1 * 1000;
    private static long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static long DAY_MILLIS = 24 * HOUR_MILLIS;

    private static String DAY_HOUR_FORMAT = "%1$02d天 %2$02d:%3$02d:%4$02d";
    private static String HOUR_FORMAT = "%1$02d:%2$02d:%3$02d";
    private static String MINUTE_FORMAT = "%1$02d:%2$02d";
    /**
     * Uses the device's default time zone and locale for both formatting and parsing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized TimeUtils getInstance() {

        if (instance == null) {
            instance = new TimeUtils();
        }

        return instance;
    }


    public String formatDate(long time) {
        // The long is taken as epoch milliseconds.
        return dateFormat.format(time);
    }

    public long parseDate(String time) {
        long millis = 0;
        try {
            // Text that does not match the pattern is caught and returned as 0.
            millis = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 格式化倒计时时间
     *
     * @param timeMillis 毫秒
     * @return 格式（00:00:00）:时：分：秒
     */
    public String formatCountdown(long timeMillis) {
        String formatTime = "";
        // Below one hour only minutes and seconds are shown: 125,000 ms gives "02:05".
        if (timeMillis < HOUR_MILLIS) {
            int minute = (int) (timeMillis % HOUR_MILLIS / MINUTE_MILLIS);
            int second = (int) (timeMillis % MINUTE_MILLIS / SECOND_MILLIS);
            formatTime = String.format(MINUTE_FORMAT, minute, second);
        } else if (timeMillis < DAY_MILLIS) {
            // Below one day, hours are shown: 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, so
            // "01:02:05".
            int hour = (int) (timeMillis / HOUR_MILLIS);
            int minute = (int) (timeMillis % HOUR_MILLIS / MINUTE_MILLIS);
            int second = (int) (timeMillis % MINUTE_MILLIS / SECOND_MILLIS);
            formatTime = String.format(HOUR_FORMAT, hour, minute, second);
        } else {
            // From one day up, days are added: 90,061,000 ms leaves 3,661,000 after one day,
            // giving "01天 01:01:01".
            int day = (int) (timeMillis / DAY_MILLIS);
            int hour = (int) (timeMillis % DAY_MILLIS / HOUR_MILLIS);
            int minute = (int) (timeMillis % HOUR_MILLIS / MINUTE_MILLIS);
            int second = (int) (timeMillis % MINUTE_MILLIS / SECOND_MILLIS);
            formatTime = String.format(DAY_HOUR_FORMAT, day, hour, minute, second);
        }
        return formatTime;
    }

    public interface CountDownCallback {

        public void onTick(long millisUntilFinished, String formatTime);

        public void onFinish();
    }

    public CountDownTimer createCountDownTimer(long timeMillis, CountDownCallback listener) {
        // Ticks once per second; the returned timer does not run until the caller calls start().
        return new CountDownTimer(timeMillis, SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener only gets positive remaining times, while a zero tick is reported as
                // finished.
                if (millisUntilFinished > 0) {
                    listener.onTick(millisUntilFinished, formatCountdown(millisUntilFinished));
                } else {
                    listener.onFinish();
                }
            }

            @Override
            public void onFinish() {
                // The listener's onFinish is called from this normal end of the timer.
                listener.onFinish();
            }
        };
    }


    /**
     * 判断当前时间是否在(startTime,endTime)内
     *
     * @param src
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean isBetween(long src, long startTime, long endTime) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(src);
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(endTime);
        Calendar begintime = Calendar.getInstance();
        begintime.setTimeInMillis(startTime);
        // Both ends are excluded: src equal to startTime or endTime returns false.
        return nowTime.before(endTimeCalendar) && nowTime.after(begintime);
    }
}
