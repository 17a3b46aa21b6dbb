/*
 * Wraps a ScrollerNumberPicker in a LinearLayout so the user can pick one entry of the
 * R.array.constellation string array, and getCurrentInfo exposes the value last chosen. The
 * attribute-taking constructors load the list, onFinishInflate hands it to the picker, and
 * currentInfo is overwritten both by the picker's endSelect callback and by setConstellation.
 * setConstellation drives the picker, so it needs onFinishInflate to have run first.
 */
package com.dranerel.android.template.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dranerel.android.R;
import com.dranerel.framework.widget.view.ScrollerNumberPicker;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UserInfoConstellationPicker extends LinearLayout {
    /**
     * Null until onFinishInflate inflates the layout and finds the picker in it.
     */
    private ScrollerNumberPicker picker;
    private Context context;
    private ArrayList<String> constellations;
    private String currentInfo;

    public UserInfoConstellationPicker(Context context) {
        super(context);
        this.context = context;
    }

    public UserInfoConstellationPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadData();
    }

    public UserInfoConstellationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadData();
    }

    /**
     * Copies the resource array into the list and preselects its first entry. The array must not
     * be empty, since get(0) throws IndexOutOfBoundsException on an empty list.
     */
    private void loadData() {
        constellations = new ArrayList();
        String[] data = context.getResources().getStringArray(R.array.constellation);
        for (int i = 0; i < data.length; i++) {
            constellations.add(data[i]);
        }
        currentInfo = constellations.get(0);
    }

    /**
     * Null or empty input is ignored. currentInfo takes the given value even when it is not in the
     * list, while the wheel then falls back to index 0. For a list A, B, C, passing B selects
     * index 1.
     */
    public void setConstellation(String constellation) {
        if (!TextUtils.isEmpty(constellation)) {
            // The constructor that takes only a Context skips loadData, so here the list is built
            // on first use.
            if (constellations == null || constellations.isEmpty()) {
                loadData();
            }
            currentInfo = constellation;
            if (constellations.contains(constellation)) {
                for (int i = 0; i < constellations.size(); i++) {
                    if (constellations.get(i).equals(constellation)) {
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
        LayoutInflater.from(getContext()).inflate(R.layout.weidget_userinfo_constellation_picker, this);
        picker = (ScrollerNumberPicker) findViewById(R.id.listDataPicker);
        picker.setData(constellations);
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
