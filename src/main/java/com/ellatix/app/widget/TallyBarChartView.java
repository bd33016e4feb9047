/*
 * Draws one month's total as a horizontal bar. onMeasure derives a 75dp left margin and a bar
 * width of 70% of the remaining width. onDraw tiles barBitmap across barWidth × ratio, then draws
 * the formatted sum after the bar, a vertical axis at the margin and the month label to its left.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellatix.app.R;
import com.ellatix.app.model.MonthTally;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.DisplayHolder;

public class TallyBarChartView extends View {
		private Paint paint = new Paint();
		private MonthTally model;
		int leftMargin;
		int barWidth;
		private int viewWidth;
		private int viewHeight;
		private int barTop;
		Bitmap barBitmap;
		/**
		 * Fraction of barWidth to fill: 0.5 draws half the bar.
		 */
		float ratio;

		public TallyBarChartView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.setBackgroundResource(R.drawable.bg_compare_chart);
		}

		public TallyBarChartView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			this.setBackgroundResource(R.drawable.bg_compare_chart);
		}

		/**
		 * Sums per-character widths from getTextWidths with the current paint, so the text size
		 * must be set before calling.
		 */
		private float measureTextWidth(String str) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			float textWidth = 0;
			for (int i = 0; i < widths.length; ++i) {
				textWidth += widths[i];
			}
			return textWidth;
		}

		private static int measureFontHeight(float textSize) {
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// top is negative above the baseline, so descent - top is the full line height: top
			// -13.2 and descent 3.1 give ceil(16.3) + 2 = 19.
			return (int) Math.ceil(fm.descent - fm.top) + 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setAntiAlias(true);
			int start = leftMargin;
			int bw = barBitmap.getWidth();
			int bh = barBitmap.getHeight();
			
			Rect src = new Rect(leftMargin, 0, bw, bh);
			int end = (int)(barWidth * ratio);
			start = leftMargin;
			// Centres the bar vertically in the view.
			barTop = (viewHeight-bh) / 2;
			// Each pass draws the whole bitmap scaled into src, which serves as the destination.
			// With bw 20, leftMargin 0 and end 50, the tiles span 0–20 and 20–40, and a last tile
			// is squeezed into 40–50.
			while(start < leftMargin+end){
				src.left = start;
				if(start+bw < leftMargin+end){
					src.right = start+bw;
				}else{
					src.right = end+leftMargin;
					src.left = start;
				}
				src.top = barTop;
				src.bottom = barTop+bh;
				canvas.drawBitmap(barBitmap, null, src, paint);
				start += bw;
			}
			
			// String.format without a Locale uses the default locale's decimal separator.
			String sum = "\uffe5" + String.format("%.2f", model.getSum());
			paint.setTextSize((int) (DisplayHolder.metrics.scaledDensity * 12 + 0.5f));
			paint.setColor(Color.BLACK);
			int h = measureFontHeight(paint.getTextSize());
			// (viewHeight - h)/2 is the top of a centred text box, and adding h places the
			// baseline at its bottom.
			int sumtop = (viewHeight-h)/2+h;
			canvas.drawText(sum, leftMargin+end+(int) (DisplayHolder.metrics.density * 3 + 0.5f), sumtop, paint);
			
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth((int) (DisplayHolder.metrics.density * 1 + 0.5f));
			canvas.drawLine(leftMargin, 0, leftMargin, viewHeight, paint);
			
			paint.setColor(Color.rgb(0x3F, 0x3F, 0x3F));
			String date = DateUtils.formatMonth(model.getDate());
			paint.setFakeBoldText(true);
			paint.setTextSize((int) (DisplayHolder.metrics.scaledDensity * 12 + 0.5f));
			h = measureFontHeight(paint.getTextSize());
			sumtop = viewHeight-h-h/4;
			// Subtracting the label width right-aligns the month text against the axis, with its
			// baseline h + h/4 above the bottom edge.
			canvas.drawText(date, leftMargin - measureTextWidth(date), sumtop, paint);


			

		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			viewWidth = MeasureSpec.getSize(widthMeasureSpec);
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
			// With density 2 and width 720, the margin is 150 (150.5 truncated) and the bar width
			// is 570 × 0.7 = 399.
			leftMargin = (int) (75 * DisplayHolder.metrics.density + 0.5f);
			barWidth = (int) ((viewWidth - leftMargin) * 0.7);
		}

	}
