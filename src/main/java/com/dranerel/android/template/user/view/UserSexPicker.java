/*
 * Wraps a ScrollerNumberPicker in a LinearLayout so the user can pick one entry of the R.array.sex
 * string array, and getCurrentInfo exposes the value last chosen. The attribute-taking
 * constructors load the list, onFinishInflate gives it to the wheel, and both endSelect and setSex
 * overwrite currentInfo. setSex moves the wheel, so it must not be called before inflation has
 * finished.
 */
package com.dranerel.android.template.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.framework.widget.view.ScrollerNumberPicker;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UserSexPicker extends LinearLayout {
    /**
     * Stays null until onFinishInflate has run.
     */
    private ScrollerNumberPicker picker;
    private Context context;
    private ArrayList<String> sexes;
    private String currentInfo;

    public UserSexPicker(Context context) {
        super(context);
        this.context = context;
    }

    public UserSexPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadData();
    }

    public UserSexPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadData();
    }

    /**
     * An empty array is tolerated here: the list stays empty and currentInfo stays null.
     */
    private void loadData() {
        sexes = new ArrayList();
        String[] data = context.getResources().getStringArray(R.array.sex);
        for (int i = 0; i < data.length; i++) {
            sexes.add(data[i]);
        }
        if (data.length > 0) {
            currentInfo = data[0];
        }
    }

    /**
     * Null or empty input is ignored. currentInfo keeps the given text even if it matches no
     * entry, in which case the wheel shows index 0. Otherwise the wheel jumps to the first
     * matching index, for example index 1 for the second array entry.
     */
    public void setSex(String sex) {
        if (!TextUtils.isEmpty(sex)) {
            // The Context-only constructor never loads the list, so it is filled here when first
            // needed.
            if (sexes == null || sexes.isEmpty()) {
                loadData();
            }
            currentInfo = sex;
            if (sexes.contains(sex)) {
                for (int i = 0; i < sexes.size(); i++) {
                    if (sexes.get(i).equals(sex)) {
                        picker.setDefault(i);
                        break;
                    }
                }
            } else {
                picker.setDefault(0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookup below searches the same tree.
        View view = inflater.inflate(R.layout.widget_userinfo_sex_picker, this);
        picker = (ScrollerNumberPicker) view.findViewById(R.id.listDataPicker);
        picker.setData(sexes);
        picker.setDefault(0);
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                currentInfo = text;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    public String getCurrentInfo() {
        return currentInfo;
    }
}
