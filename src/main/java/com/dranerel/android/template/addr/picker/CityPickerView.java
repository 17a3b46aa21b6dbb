/*
 * Shows a picker with one wheel of address names and reports the chosen index to a listener.
 * setItems wraps the AddrItemInfo list in AddrWheelAdapter and moves the wheel back to the first
 * entry. The two buttons are told apart by the view tags set in the constructor. Submit passes the
 * wheel's current index to the listener if one is set and then dismisses, while cancel only
 * dismisses.
 */
package com.dranerel.android.template.addr.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.pickerview.adapter.WheelAdapter;
import com.dranerel.framework.widget.pickerview.lib.WheelView;
import com.dranerel.framework.widget.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class CityPickerView<T> extends BasePickerView implements View.OnClickListener {
    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";
    private OnOptionsSelectListener selectListener;
    private View submitBtn;
    private View cancelBtn;
    private TextView titleView;
    private WheelView cityWheel;

    public CityPickerView(Context context) {
        super(context);
        // The layout is inflated into the BasePickerView content container, and the tags set below
        // are what onClick compares.
        LayoutInflater.from(context).inflate(R.layout.pickerview_city_ptions, contentContainer);
        this.submitBtn = this.findViewById(R.id.btnSubmit);
        this.submitBtn.setTag(SUBMIT_TAG);
        this.cancelBtn = this.findViewById(R.id.btnCancel);
        this.cancelBtn.setTag(CANCEL_TAG);
        this.submitBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.tvTitle);
        this.cityWheel = (WheelView) this.findViewById(R.id.city);
    }


    public void setItems(ArrayList<AddrItemInfo> optionsItems) {
        cityWheel.setAdapter(new AddrWheelAdapter(optionsItems));
        cityWheel.setCurrentItem(0);
    }

    public void setCurrentItem(int option) {
        cityWheel.setCurrentItem(option);
    }

    public void setCyclic(boolean cyclic) {
        cityWheel.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Any tag other than the cancel tag counts as submit; without a listener the picker still
        // closes.
        String tag = (String) v.getTag();
        if (tag.equals(CANCEL_TAG)) {
            dismiss();
        } else {
            if (selectListener != null) {
                int option = cityWheel.getCurrentItem();
                Logger.debug("---------------------->>>option:" + option);
                selectListener.onOptionsSelect(option);
            }
            dismiss();
        }
    }


    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.selectListener = optionsSelectListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The wheel is positioned before showing, so the picker opens on the given entry.
     */
    public void selectAndShow(int option) {
        setCurrentItem(option);
        show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options);
    }

    /**
     * Each wheel entry shows the item's addressName.
     */
    public class AddrWheelAdapter implements WheelAdapter {
        public static final int DEFAULT_LENGTH = 4;
        private ArrayList<AddrItemInfo> items;
        private int length;

        public AddrWheelAdapter(ArrayList<AddrItemInfo> items, int length) {
            this.items = items;
            this.length = length;
        }

        public AddrWheelAdapter(ArrayList<AddrItemInfo> items) {
            this(items, DEFAULT_LENGTH);
        }

        @Override
        public Object getItem(int index) {
            // An out-of-range index such as -1 or items.size() gives "" rather than throwing.
            if (index >= 0 && index < items.size()) {
                return items.get(index).addressName;
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public int indexOf(Object o) {
            // A probe item holding only addressName is looked up with List.indexOf, so the match
            // rests on AddrItemInfo.equals; no equal item gives -1.
            AddrItemInfo object = new AddrItemInfo();
            object.addressName = (String) o;
            return items.indexOf(object);

        }
    }
}
