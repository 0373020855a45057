// Stand-in for MPAndroidChart's ViewPortHandler (not served by the registry).
// The plain chart keeps no viewport state; BarChart hands this empty holder to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
