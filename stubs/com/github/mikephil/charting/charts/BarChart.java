// Stand-in for MPAndroidChart's BarChart (not served by the registry): a View that draws plain bars
// of its BarData, one x unit a slot (sets side by side once grouped), with value labels, x labels from
// the x axis formatter, the left axis's bottom and top labels, and a legend row.
// Zoom, touch, shadow and grid options are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the bars of the BarData with the view's own Canvas calls, with no chart engine behind
 * them: onDraw gives each x unit from the smallest to the largest entry x one slot, scales y from
 * the left axis minimum (or 0) up to the largest y, and then draws the bars, value labels, x
 * labels and a one-row legend. The description and the right axis are held but never drawn.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ComponentBase description = new ComponentBase();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean grouped;
    private float groupSpace, barSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        grouped = false;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Puts the sets side by side in each x slot: groupSpace, then per set barSpace/2, bar, barSpace/2. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        grouped = true;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    /**
     * This setter has an empty body, so no shadow is drawn; MPAndroidChart draws a shadow behind
     * each bar when it is set.
     */
    public void setDrawBarShadow(boolean draw) {
    }

    public ComponentBase getDescription() {
        return description;
    }

    /**
     * This setter and the touch, scale, grid-background and value-position setters below have
     * empty bodies here, so these options have no effect on this view, unlike MPAndroidChart.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        List<BarDataSet> sets = data.getDataSets();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0f;
        if (maxY <= minY) {
            maxY = minY + 1f;
        }
        float dp = getResources().getDisplayMetrics().density;
        float xText = xAxis.getTextSize() * dp, legendText = legend.getTextSize() * dp;
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float left = leftLabels ? Math.max(paint.measureText(yLabel(maxY)), paint.measureText(yLabel(minY))) + 4 * dp : 0f;
        float top = 14 * dp;
        float bottom = getHeight() - (xAxis.isEnabled() ? xText + 6 * dp : 0f) - (legend.isEnabled() ? legendText + 8 * dp : 0f);
        int slots = Math.round(maxX - minX) + 1;
        float slot = (getWidth() - left) / slots;
        float scale = (bottom - top) / (maxY - minY);

        if (leftLabels) {
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(yLabel(maxY), 0, top + paint.getTextSize() / 2, paint);
            canvas.drawText(yLabel(minY), 0, bottom, paint);
        }
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float width = data.getBarWidth() * slot;
            for (BarEntry e : set.getEntries()) {
                float index = Math.round(e.getX() - minX);
                float x0 = grouped
                        ? left + (index + groupSpace / 2 + barSpace / 2 + s * (data.getBarWidth() + barSpace)) * slot
                        : left + (index + 0.5f) * slot - width / 2;
                float y0 = bottom - (Math.max(e.getY(), minY) - minY) * scale;
                paint.setColor(set.getColor());
                canvas.drawRect(x0, y0, x0 + width, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler)
                            : String.valueOf(e.getY());
                    paint.setTextSize(set.getValueTextSize() * dp);
                    paint.setColor(axisLeft.getTextColor());
                    canvas.drawText(text, x0 + (width - paint.measureText(text)) / 2, y0 - 2 * dp, paint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(xText);
            paint.setColor(xAxis.getTextColor());
            for (int i = 0; i < slots; i++) {
                float value = minX + i;
                String text = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(value, xAxis)
                        : String.valueOf((int) value);
                canvas.drawText(text, left + (i + 0.5f) * slot - paint.measureText(text) / 2, bottom + xText + 2 * dp, paint);
            }
        }
        if (legend.isEnabled()) {
            paint.setTextSize(legendText);
            float x = left, form = legend.getFormSize() * dp, base = getHeight() - 4 * dp;
            for (BarDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, base - form, x + form, base, paint);
                x += form + 4 * dp;
                paint.setColor(legend.getTextColor());
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x, base, paint);
                x += paint.measureText(label) + 12 * dp;
            }
        }
    }

    private String yLabel(float value) {
        return axisLeft.getValueFormatter() != null
                ? axisLeft.getValueFormatter().getFormattedValue(value, axisLeft)
                : String.valueOf((int) value);
    }
}
