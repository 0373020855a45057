// Stand-in for MPAndroidChart's YAxis (not served by the registry): the plain chart labels
// the left axis with its bottom and top values, outside the bars.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawTopYLabelEntry(boolean draw) {
    }
}
