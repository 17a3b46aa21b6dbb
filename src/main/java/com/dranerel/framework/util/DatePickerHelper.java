package com.dranerel.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {

  private final String DATE_FORMAT = "yyyy-MM-dd";
  private Activity activity;
  private EditText dateView;
  private String selectedDate;
  private String initDate;
  private String yearLabel;
  private String monthLabel;
  private String dayLabel;

  public DatePickerHelper(Activity activity, String initDate) {
    this.activity = activity;
    this.initDate = initDate;
    selectedDate = initDate;

    yearLabel = activity.getString(AppResources.String.year);
    monthLabel = activity.getString(AppResources.String.month);
    dayLabel = activity.getString(AppResources.String.day);
  }

  public TimePickerView showPicker(final EditText inputDate) {
    dateView = inputDate;
    final Calendar c = Calendar.getInstance();

    Calendar calendar;
    // With no initial date, the picker opens at 1990-01-01. initDate is then set to that date
    // in yyyy-MM-dd form, so a later call opens at the same default date.
    if (initDate == null || "".equals(initDate)) {
      String date = "1990-01-01";
      calendar = parseCalendar(date);
      initDate = date;
    } else {
      calendar = parseCalendar(initDate);
    }
    final TimePickerView pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
    pvTime.setTime(calendar.getTime());
    pvTime.setTitle(activity.getString(AppResources.String.pickerview_date));
    pvTime.setCyclic(false);
    pvTime.setCancelable(true);
    pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(final Date date) {
        final ConfirmDialog confirmDialog = new ConfirmDialog.DialogBuilder()
          .setActivity(activity).setGravity(Gravity.CENTER).setMessage(AppResources.String.user_info_set_birthday_hint)
          .setPositiveText(AppResources.String.confirm).setNegativeText(AppResources.String.cancel).build();
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
          @Override
          public void onDialogClick(int tag, int which, Dialog dialog) {
            // Only BUTTON_POSITIVE applies the date; other values leave the field and picker open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
              // Dates after the current moment are clamped to today.
              if (date.getTime() > System.currentTimeMillis()) {
                inputDate.setText(sdf.format(new Date(System.currentTimeMillis())));
              } else {
                inputDate.setText(sdf.format(date));
              }
              pvTime.dismiss();
            }
          }
        });
        confirmDialog.show();
      }
    });
    pvTime.show();
    return pvTime;
  }

  /**
   * Needs showPicker to have run first, since dateView is only set there. set() keeps the current
   * time of day, so choosing today never counts as future.
   */
  public void onDateChanged(DatePicker view) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

    Logger.log("calendar.getTime() = " + calendar.getTime());
    if (calendar.getTime().getTime() > System.currentTimeMillis()) {
      selectedDate = sdf.format(new Date(System.currentTimeMillis()));
    } else {
      selectedDate = sdf.format(calendar.getTime());
    }
    dateView.setText(selectedDate);

  }

  /**
   * On a ParseException the calendar keeps the current date and time.
   */
  private Calendar parseCalendar(String initDateTime) {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(
      DATE_FORMAT);
    try {
      calendar.setTime(sdf.parse(initDateTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return calendar;
  }
}
