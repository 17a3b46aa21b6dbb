/*
 * An EditText that never shows a keyboard and instead opens a date picker on click, writing the
 * chosen date as zero-padded "yyyy-MM-dd". The picker is built once in the constructor and starts
 * on the current date. The positive button fills the text and notifies the optional
 * OnDateSetListener. The negative button clears the text and notifies the optional
 * OnCancelListener. getDateValue and getValueByFormatter parse the text back using the same
 * pattern.
 */
package com.dorrafen.micropay.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeEditText extends EditText {
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat _format=new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog dialog;
    OnDateSetListener onDateSetListener;
    OnCancelListener onCancelListener;
    public DatetimeEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    private void init(){
        // TYPE_NULL blocks typed input, so the text changes only through the dialog buttons or
        // setText.
        setInputType(InputType.TYPE_NULL);
        try {
            // getMethod finds only public methods. If setShowSoftInputOnFocus is absent, the
            // exception is printed and swallowed, and the keyboard may still appear on focus.
            Method method=EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
             method.setAccessible(true);
             method.invoke(this, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog must exist before setOnCancelListener is called, which initDialog does
        // itself; calling it before init would throw a NullPointerException.
        initDialog();
        OnClickListener listener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		};
		setOnClickListener(listener);
    }

    private void initDialog(){
        // The picker's starting date is captured once at construction, not refreshed each time the
        // dialog opens.
        Calendar calendar= Calendar.getInstance();
        dialog=new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener()
        {

            /**
             * The month starts from index 0
             */
            @Override
            public void onDateSet(DatePicker view, int year_IN, int monthOfYear_IN,int dayOfMonth_IN)
            {
            	// Month is zero-based, so it is incremented and padded: month index 2 and day 5
            	// give "-03-05". This path does not call onDateSetListener; only the
            	// positive-button handler does.
            	String result=view.getYear()+"-"+ String.format("%02d",(view.getMonth()+1))+"-"+String.format("%02d",view.getDayOfMonth());
            	DatetimeEditText.this.setText(result);
            	dialog.dismiss();
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) ,calendar.get(Calendar.DAY_OF_MONTH)){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setTitle("选择时间");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // The fixed title is set again after super.onDateChanged, so the dialog keeps this
                // title instead of the selected date.
                setTitle("选择时间");
            }
        };
        
        // Installs a default negative button with no callback. A later call to setOnCancelListener
        // replaces the button and its handler.
        setOnCancelListener("取消", null);
        
        dialog.setButton(Dialog.BUTTON_POSITIVE,"设置", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker=DatetimeEditText.this.dialog.getDatePicker();
                // Reads the picker directly, with the same formatting and padding as onDateSet, so
                // both paths write identical text.
                String result=datePicker.getYear() +"-"+ String.format("%02d", datePicker.getMonth()+1)+"-"+String.format("%02d", datePicker.getDayOfMonth());
                DatetimeEditText.this.setText(result);
                if(onDateSetListener!=null){
                    onDateSetListener.onDateSet(result);
                }
                dialog.dismiss();
            }
        });
    }
    
    
    public Date getDateValue() throws ParseException{
        if(TextUtils.isEmpty(getText())){
            return null;
        }
        // Returns null for empty text. Text not in "yyyy-MM-dd" form throws ParseException.
        return _format.parse(getText().toString());
    }
    
    public String getValueByFormatter(String formatter) throws ParseException{
        if(TextUtils.isEmpty(getText())){
            return "";
        }
        // Reformats the stored date, so the pattern "dd/MM/yyyy" turns "2001-02-03" into
        // "03/02/2001". Empty text returns "" instead of throwing.
        return new SimpleDateFormat(formatter).format(_format.parse(getText().toString()));
    }
    
    public void setOnCancelListener(String text,final OnCancelListener onCancelListener_IN){
        this.onCancelListener=onCancelListener_IN;
        dialog.setButton(Dialog.BUTTON_NEGATIVE,text, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling clears any previously chosen date, so getDateValue will return null
                // afterwards.
                DatetimeEditText.this.setText("");
                if(onCancelListener_IN!=null){
                    onCancelListener_IN.onCancel();
                }
            }
        });
    }
    
    public void setOnDateSetListener(OnDateSetListener onDateSetListener_IN){
        onDateSetListener=onDateSetListener_IN;
    }
    public interface OnCancelListener{
        void onCancel();
        
    }
    public interface OnDateSetListener{
        void onDateSet(String result);
    }
    public void showDialog(){
        // Skips the call if the dialog is already visible, so repeated clicks do not show it
        // twice.
        if(dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
    }

}
