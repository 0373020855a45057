// Stand-in for MPAndroidChart's XAxis (not served by the registry): the plain chart always labels bars below them.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
