// Stand-in for MPAndroidChart 2.1's PercentFormatter (JitPack only, not on Maven Central): writes a
// value as a percentage with one decimal, e.g. "37.5 %".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format.format(value) + " %";
    }
}
