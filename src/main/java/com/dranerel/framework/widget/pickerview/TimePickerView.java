/*
 * Shows a slide-up year/month/day picker and hands the chosen date to OnTimeSelectListener as a
 * Date. Each wheel holds an index, not a value: the year wheel's index is the year minus
 * START_YEAR, and the month and day wheels' indexes are the zero-based month and the day minus
 * one. Year and month changes rebuild the day wheel through updateDays, so its length always
 * matches the month shown. setTime and onClick convert between a Calendar and these three indexes,
 * and both read only what the wheels currently hold.
 */
package com.dranerel.framework.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranerel.framework.R;
import com.dranerel.framework.widget.pickerview.adapter.WheelAdapter;
import com.dranerel.framework.widget.pickerview.lib.WheelView;
import com.dranerel.framework.widget.pickerview.listener.OnItemSelectedListener;
import com.dranerel.framework.widget.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker with a year, a month and a day wheel. Submit reports the date shown and leaves the
 * picker open for the caller to dismiss; cancel closes it.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    /**
     * The year wheel runs from 1900 to 2100, 201 items. Dates outside this range are clamped to it
     * by setTime.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final TextView titleView;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        // The layout is inflated straight into the base panel's contentContainer, so the
        // findViewById calls below search only that panel.
        LayoutInflater.from(context).inflate(R.layout.widget_pickerview_time, contentContainer);
        View submitButton = findViewById(R.id.btnSubmit);
        View cancelButton = findViewById(R.id.btnCancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, context.getString(R.string.widget_picker_year)));
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, context.getString(R.string.widget_picker_month)));
        // Both the year and month wheels share this listener, because the length of February
        // depends on the year as well as on the month.
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        yearWheel.setOnItemSelectedListener(monthChanged);
        monthWheel.setOnItemSelectedListener(monthChanged);
        // Starts on today's date.
        setTime(new Date());
    }

    /**
     * Gives the day wheel as many days as the chosen month has, keeping the day where it can.
     */
    private void updateDays() {
        // The day index is read before setAdapter, because setAdapter moves the wheel back to its
        // first item.
        int day = dayWheel.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and fields, so only the year, month and day set below
        // count.
        calendar.clear();
        // Day 1 is used so that set() cannot roll into the next month. With day 31 and February,
        // for example, the Calendar would move into March.
        calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, context.getString(R.string.widget_picker_day)));
        // Keeps the old day where it fits, or else takes the month's last day. Example: year index
        // 124 (2024), month index 1 (February) gives maxDay 29, and an old day index of 30 (the
        // 31st) becomes min(30, 28) = 28, the 29th.
        dayWheel.setCurrentItem(Math.min(day, maxDay - 1));
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the Calendar at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        int year = Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - START_YEAR);
        // Calendar.MONTH is zero-based, just like the month wheel's index, so index 0 shows 1.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day wheel is rebuilt for the new year and month before the day is set, or a day such
        // as the 31st could fall outside the old day list.
        updateDays();
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the panel. Submit reports the date but leaves the panel open.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
            return;
        }
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // After clear(), the reported Date is midnight of the chosen day in the default time
            // zone.
            calendar.clear();
            calendar.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The numbers from min to max, each followed by a label such as 年.
     */
    private static class NumericWheelAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;
        private final String label;

        NumericWheelAdapter(int min, int max, String label) {
            this.min = min;
            this.max = max;
            this.label = label;
        }

        @Override
        public int getItemsCount() {
            // Both ends are included, so 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Example: with min 1900, index 124 gives "2024" followed by the label.
            return (min + index) + label;
        }

        @Override
        public int indexOf(String o) {
            // A linear scan that compares the full labelled text. It returns -1 when nothing
            // matches.
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
