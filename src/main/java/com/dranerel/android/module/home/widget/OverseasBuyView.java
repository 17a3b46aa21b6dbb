/*
 * Shows a two-button tab bar whose radio group moves a separator under the checked button and
 * reports the choice to one optional listener. The check handler is installed in the constructor
 * after inflation, but changes are only reported once setOnCheckChangedListener has supplied a
 * listener.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranerel.android.R;

public class OverseasBuyView extends LinearLayout {
    private RadioGroup radioGroup;
    private RadioButton buyButton, qualityButton;
    private View separator1, separator2;

    private Context context;
    /**
     * Holds at most one listener. While it is null, selection changes only update the separators.
     */
    private OverseasCheckListener checkListener;

    public OverseasBuyView(Context context) {
        this(context, null);
    }

    public OverseasBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void selectBuyTab() {
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.overseas_buy_view, this);
        buyButton = (RadioButton) findViewById(R.id.overseasBuyBtn);
        qualityButton = (RadioButton) findViewById(R.id.overseasQualityBtn);
        separator1 = findViewById(R.id.sepView1);
        separator2 = findViewById(R.id.sepView2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // RadioGroup calls this when the checked button changes. The checked button's separator is
        // shown, and the other is set INVISIBLE rather than GONE, so it keeps its space and the
        // bar does not shift.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup,
                                         int checkedId) {
                switch (checkedId) {
                    case R.id.overseasBuyBtn:
                        separator1.setVisibility(View.VISIBLE);
                        separator2.setVisibility(View.INVISIBLE);
                        if (checkListener != null) {
                            checkListener.onBuySelected();
                        }
                        break;
                    case R.id.overseasQualityBtn:
                        separator2.setVisibility(View.VISIBLE);
                        separator1.setVisibility(View.INVISIBLE);
                        if (checkListener != null) {
                            checkListener.onQualitySelected();
                        }
                        break;
                    // Any other id, such as -1 when the check is cleared, changes nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 海外购选择的接口
     *
     */
    public interface OverseasCheckListener {
        void onBuySelected();

        void onQualitySelected();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnCheckChangedListener(OverseasCheckListener OnCheckChangedListener ) {
        this .checkListener = OnCheckChangedListener ;
    }

}
