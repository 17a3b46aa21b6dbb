// Stand-in for MPAndroidChart 2.1's Highlight (JitPack only, not on Maven Central): a value to
// highlight. The app only passes none (PieChart.highlightValues(null)), so it holds nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
