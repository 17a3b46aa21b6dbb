// Stand-in for MPAndroidChart 2.1's ValueFormatter (JitPack only, not on Maven Central): turns a
// value drawn on the chart into its text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry);
}
