/*
 * Draws one row of a horizontal bar display. The row shows an optional title at the left, a
 * vertical divider after it and a bar taken from one of three bitmaps, drawn at ratio times the
 * bar width, with an optional value text just right of the bar. Callers set the title, icon type,
 * ratio and value. setIconType fixes the bar's size from the chosen bitmap, setTitle fixes where
 * the divider and bar start, and onDraw uses only these stored values.
 */
package com.ellatix.app.activity.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ellatix.app.R;
import com.ellatix.app.image.DisplayHolder;

public class RowView extends View
{
    private String title;
    private Bitmap icon;
    private float ratio;
    private int iconType = 0;
    private String valueText;
    private int barWidth = 0;
    private int barHeight = 0;
    /**
     * Ten density-independent pixels converted to pixels and rounded to the nearest whole pixel;
     * at density 2.0 this is 20.
     */
    private int margin = (int)(10.0F * DisplayHolder.metrics.density + 0.5F);
    private Paint paint = new Paint();
    private float titleWidth = 0.0F;

    public RowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundResource(R.drawable.btn_left_right_selector);
        this.paint.setTextSize((int)(10.0F * DisplayHolder.metrics.scaledDensity + 0.5F));
    }

    public final void setRatio(float ratio)
    {
        this.ratio = ratio;
    }

    public final void setIconType(int iconType)
    {
        this.iconType = iconType;
        if (this.iconType == 1)
            this.icon = BitmapFactory.decodeResource(getResources(), R.drawable.official_red);
        else if (this.iconType == 2)
            this.icon = BitmapFactory.decodeResource(getResources(), R.drawable.cloud_yellow);
        else if (this.iconType == 3)
            this.icon = BitmapFactory.decodeResource(getResources(), R.drawable.book_blue);
        // The bar height is the bitmap's height, and the width is capped at 125 dp, which is 250
        // px at density 2.0.
        this.barWidth = this.icon.getWidth();
        if (this.barWidth > (int)(125.0F * DisplayHolder.metrics.density + 0.5F))
            this.barWidth = (int)(125.0F * DisplayHolder.metrics.density + 0.5F);
        this.barHeight = this.icon.getHeight();
    }

    public final void setTitle(String title)
    {
        this.title = title;
        // Titles shorter than nine characters all get the measured width of one fixed sample
        // label, so their dividers and bars line up at one x position; longer titles are measured
        // themselves.
        if (this.title.length() < 9)
            this.titleWidth = this.paint.measureText("2012年10月 ") + this.margin + 2.0F;
        else
            this.titleWidth = (this.paint.measureText(this.title) + this.margin + 2.0F);
    }

    public final void setValueText(String value)
    {
        this.valueText = value;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Centres the bar vertically: a 60 px row with a 20 px bar gives a top of 20.
        int top = (getHeight() - this.barHeight) / 2;
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setStrokeWidth(2.0F);
        this.paint.setFakeBoldText(true);
        float y;
        if (!TextUtils.isEmpty(this.title))
        {
            Paint.FontMetrics fm = this.paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // Baseline that centres the font's full height in the view; height 60 with top -20 and
            // bottom 5 gives textHeight 25 and y = 60 - 17.5 - 5 = 37.5.
            y = getHeight() - (getHeight() - textHeight) / 2.0F - fm.bottom;
            canvas.drawText(this.title, this.margin, y, this.paint);
            this.paint.setColor(Color.BLACK);
            this.paint.setStrokeWidth(1.0F);
            canvas.drawLine(this.titleWidth, 0.0F, this.titleWidth, getHeight(), this.paint);
        }
        // The source region is the bar's full, possibly capped, size from the bitmap's top-left,
        // scaled into a destination ratio times as wide, so a ratio of 0.5 squeezes the region to
        // half width instead of cropping it.
        Rect src = new Rect(0, 0, this.barWidth, this.barHeight);
        float drawWidth = this.ratio * this.barWidth;
        RectF dest = new RectF(this.titleWidth, top, this.titleWidth + drawWidth, top + this.barHeight);
        if (this.icon != null)
            canvas.drawBitmap(this.icon, src, dest, this.paint);
        // The value text starts 10 px past the bar's drawn end, so its position follows the bar
        // length.
        float textX = dest.right + 10.0F;
        this.paint.setAntiAlias(true);
        // Paint settings are set again because the title branch changed the stroke width to 1.
        this.paint.setTextSize((int)(10.0F * DisplayHolder.metrics.scaledDensity + 0.5F));
        this.paint.setStrokeWidth(2.0F);
        this.paint.setColor(Color.BLACK);
        this.paint.setFakeBoldText(true);
        if (!TextUtils.isEmpty(this.valueText))
        {
            Paint.FontMetrics fm = this.paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            y = getHeight() - (getHeight() - textHeight) / 2.0F - fm.bottom;
            canvas.drawText(this.valueText, textX, y, this.paint);
        }
    }
}
