/*
 * Draws one week of daily amounts as a broken-line chart with a label column on the left. setData
 * stores the tally, builds the week label and title, and calls buildPoints, which turns the
 * amounts for days 1 to 7 into seven normalised positions and picks the days for the max and min
 * labels. onMeasure records the size. onDraw maps each normalised position to pixels and draws the
 * guides, segments and hollow point markers, then the week number, date range, boxed sum, max and
 * min labels and year. Lines and markers take a highlight color when the data's week and year
 * match the current ones.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.DisplayHolder;
import com.ellatix.app.image.Logger;
import com.ellatix.app.model.WeekTally;
import com.ellatix.app.model2.Bounds;
import com.ellatix.app.model2.RecordGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class BrokenLineGraphView extends View {

    private Paint paint = new Paint();

    private int viewWidth;
    private int viewHeight;
    private int graphHeight;
    /**
     * Holds the seven Bounds built by buildPoints, one per day in order; their left and top are
     * the normalised position, and onDraw writes the pixel x and y into their width and height.
     */
    ArrayList points;

    /**
     * Dimension fields round dp to whole pixels by adding 0.5 before truncating: 4dp at density
     * 2.0 gives 8 pixels for pointRadius.
     */
    float padding = (int) (5 * DisplayHolder.metrics.density + 0.5f);
    String monthText;
    float pointRadius = (int) (4 * DisplayHolder.metrics.density + 0.5f);
    private WeekTally data;
    /**
     * US symbols force '.' as the separator and the pattern forces two decimals, so onDraw can
     * split the formatted sum into exactly an integer part and a two-digit fraction.
     */
    DecimalFormat format =new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    String weekText;
    String title;
    Canvas canvas;
    /**
     * weekOfYear and dataYear come from the data set; when both match currentWeek and currentYear,
     * which the constructors capture, lines and points take the highlight color.
     */
    int weekOfYear;
	private int currentWeek;
	private int currentYear;
	int dataYear;
    public BrokenLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (useSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Calendar ca = Calendar.getInstance();
        currentWeek =DateUtils.getWeekOfYear(ca.getTime());
        currentYear = ca.get(Calendar.YEAR);
    }

    /**
     * Set to false, so the constructors keep the default layer type.
     */
    private static boolean useSoftwareLayer=false;
    public BrokenLineGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (useSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        Calendar ca = Calendar.getInstance();
        currentWeek =DateUtils.getWeekOfYear(ca.getTime());
        currentYear = ca.get(Calendar.YEAR);
    }
    int labelWidth = (int) (80 * DisplayHolder.metrics.density + 0.5f);
    /**
     * Needs setData and onMeasure to have run first, since it reads points, data, viewWidth,
     * viewHeight and graphHeight. The one Paint is reconfigured for each element, so every block
     * sets the style, color, width and effect it needs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long start = System.nanoTime();
        this.canvas = canvas;
        paint.setColor(Color.rgb(0x06, 0x06, 0x06));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 绘制虚线 0
        paint.setColor(Color.rgb(0xd1, 0xd1, 0xd1));
        int strokeSize = (int) (1 * DisplayHolder.metrics.density + 0.5f);
        paint.setStrokeWidth(strokeSize);
        float intervals[] = { 7.0f,  7.0f ,7.0f ,7.0f};
        DashPathEffect effects = new DashPathEffect(intervals, 1);
        paint.setPathEffect(effects);

        // Dashed baseline across the bottom, running past the right edge.
        canvas.drawLine(10,
                viewHeight  -4, viewWidth + 50, viewHeight , paint);
        paint.setPathEffect(null);

        for (int i = 0; i < points.size(); i++) {
            Bounds p = (Bounds) points.get(i);
            
            // Maps the day index to x: a 110dp offset plus one seventh of the width minus 100dp
            // per step, using integer division. At density 1 and width 800, (800-100)/7 = 100, so
            // day index 3 lands at 410.
            int positionX = (int) ((int) (110 * DisplayHolder.metrics.density + 0.5f)
            		 + (viewWidth-(int)(100 * DisplayHolder.metrics.density + 0.5f))/7 * p.getLeft());
            // Maps the normalised top to y measured from the top: with height 200, graphHeight is
            // 180, so top 1 gives 10 and top 0 gives 190.
            int positionY = (int) ((int) (10 * DisplayHolder.metrics.density + 0.5f)
                    + graphHeight * (1 - p.getTop()));
            // Pixel coordinates are stored back into the Bounds so the segment and marker code
            // below can reuse them.
            p.setWidth(positionX);
            p.setHeight(positionY);
        	// 绘制点之间虚线
            if(i%2==0){
	        	int startX = p.getWidth();
	        	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        	paint.setColor(Color.rgb(0xd1, 0xd1, 0xd1));
	            int lineStrokeSize = (int) (1 * DisplayHolder.metrics.density + 0.5f);
	            paint.setStrokeWidth(lineStrokeSize);
	            float lineIntervals[] = { 7.0f,  5.0f };
	            DashPathEffect effect = new DashPathEffect(lineIntervals, 1);
	            paint.setPathEffect(effect);
	            canvas.drawLine(startX, 0, startX,
	                    viewHeight , paint);
	            paint.setPathEffect(null);
            }
            // 绘制Line
            if (i > 0) {
                Bounds previous = (Bounds) points.get(i - 1);
                Bounds current = (Bounds) points.get(i);
                paint.setStrokeWidth(1);
                if(currentYear==dataYear && currentWeek == weekOfYear){
                paint.setColor(Color.argb(255, 0xb3, 0x31, 0x31));
                }else{
                paint.setColor(Color.rgb(0x27,0x27,0x27));
                }
                canvas.drawLine(previous.getWidth(), previous.getHeight(),
                        current.getWidth(), current.getHeight(), paint);
            }

        }
        // 绘制点
        for (int i = 0; i < points.size(); i++) {
            Bounds p = (Bounds) points.get(i);
            paint.setStyle(Paint.Style.STROKE);
            if(currentYear==dataYear && currentWeek == weekOfYear){
	            paint.setColor(Color.argb(255, 0xb3, 0x31, 0x31));
            }else{
	            paint.setColor(Color.rgb(0x27,0x27,0x27));

            }
            // Clipping to a square just larger than the circle and filling it white hides the line
            // ends under the marker, leaving a hollow circle; save and restore keep the clip from
            // affecting later drawing.
            canvas.save();
    		canvas.clipRect(new RectF(p.getWidth()-pointRadius-1, p.getHeight()-pointRadius-1, p.getWidth()+pointRadius+1, p.getHeight()+pointRadius+1));
    		canvas.drawColor(Color.WHITE);
	        canvas.drawCircle(p.getWidth(), p.getHeight(), pointRadius, paint);
            canvas.restore();
        }
        
        // 左边文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x27,0x27,0x27));
        // 响应式fontsize
        int monthTextSize =  (int) (20 * DisplayHolder.metrics.scaledDensity + 0.5f);
        paint.setTextSize(monthTextSize);
        
        // 右边字
    	monthText = String.valueOf(day)+"";
        if(day<10){
        	monthText = "0"+day+"";
        }
        monthText =String.valueOf(weekText)+"";
        // 测量字宽度
        float monthWidth = measureText(monthText);
		float h = (int)(viewHeight *0.3f);
        this.canvas.drawText(monthText, labelWidth
                - monthWidth, h,
                paint);
        
        // 绘制周
        int weekTextSize =  (int) (12.5f * DisplayHolder.metrics.scaledDensity + 0.5f);
        paint.setTextSize(weekTextSize);
        // 右边周
        float weekWidth = measureText(title);
        // The date-range title baseline sits one text size below 35% of the height.
        float weekY = viewHeight * 0.35f + paint.getTextSize();
        this.canvas.drawText(title, labelWidth
                - weekWidth, weekY,
                paint);
        // 绘制框
        int boxTextSize = (int) (20 * DisplayHolder.metrics.scaledDensity + 0.5f);
        paint.setColor(Color.rgb(0x2f,0x2f,0x2f));
        // The filled box starts half of the 12.5sp text size below the title baseline and is 4/3
        // of the 20sp size tall.
        int rectTop = (int) (paint.getTextSize()/2 + weekY);
        paint.setTextSize(boxTextSize);
        Rect rect = new Rect(0, rectTop,
        		labelWidth, (int) (rectTop + paint.getTextSize()/3*4));

        this.canvas.drawRect(rect, paint);
        
        paint.setColor(Color.rgb(0xff,0xff,0xff));
        // 金额
        h = rect.top;

        monthText = "";
    	// For a sum of 1234.5 the format gives '1234.50', so numText is '1234' and dotText is
    	// '.50'.
    	String num[] = format.format(data.getSum()).split("\\.");
    	String numText = num[0]+"";
    	String dotText = "."+num[1];
		int textSize =  (int) (13 * DisplayHolder.metrics.scaledDensity + 0.5f);
		int decimalTextSize =  (int) (10 * DisplayHolder.metrics.scaledDensity + 0.5f);
        paint.setTextSize(textSize);
        float numeWidth  = measureText(numText);
        paint.setTextSize(decimalTextSize);
        float dotWidth =measureText(dotText) ;

        paint.setTextSize(textSize);
        // The 13sp integer part ends where the 10sp fraction begins, so the pair is right-aligned
        // to labelWidth.
        this.canvas.drawText(numText,  labelWidth
                - (numeWidth+dotWidth), (int) (h + boxTextSize),
                paint);
        paint.setTextSize(decimalTextSize);
        float dotTextWidth = measureText(dotText);
        this.canvas.drawText(dotText,  labelWidth
                - dotTextWidth, h + decimalTextSize + paint.getTextSize(),
                paint);
        
    	// 最大值
        String maxText = String.valueOf((int)maxValue);
        String minText = (int)minValue+"";
        // Values above 10000 in magnitude are divided by 10000 and truncated: 25000 becomes '2'.
        if(Math.abs(maxValue)> 10000){
        	maxText = (int)((maxValue)/10000)+"";
        }
        if(Math.abs(minValue)> 10000){
        	minText=(int)(((minValue)/10000))+"";
        }
        // buildPoints fixes the top of maxPoint and minPoint at 0.5, so both labels sit at mid
        // height under their day's x.
        drawLabel(maxPoint, maxText);
        // 最小值
        drawLabel(minPoint, minText);

        // 年份
        Calendar c = Calendar.getInstance();
        c.setTime(data.getDate());
        String yearText = c.get(Calendar.YEAR)+"";
        // The year baseline is one text size below the box, and the size still in effect is the
        // 10sp fraction size.
        float yearY = (int) (rect.bottom+ paint.getTextSize() );

        paint.setColor(Color.rgb(0x27,0x27,0x27));
        this.canvas.drawText(yearText, labelWidth
                - measureText(yearText), yearY,
                paint);
         
        // Draw time in microseconds is logged under a tag built from day.
        long end = System.nanoTime();
        long time = (end -start)/1000 ;
        Log.e(day+" cost Time:",time+"");  
    }
    
    /**
     * Sums the per-character widths from getTextWidths; an empty string gives 0.
     */
    private float measureText(String numText) {
        // 计算宽度
        float width = 0;
        float[] measureText = new float[numText.length()];
        paint.getTextWidths(numText, measureText);
        for (float f : measureText) {
        	width+=f;
		}
        return width;
    }
    // 绘制直线底部标签
    private void drawLabel(Bounds point, String text) {
        // Uses the same x and y mapping as onDraw, then shifts x left by half the text width so
        // the label is centred on the point's column.
        int textSize =  (int) (10 * DisplayHolder.metrics.scaledDensity + 0.5f);
        paint.setTextSize(textSize );
        int positionX = (int) ((int) (110 * DisplayHolder.metrics.density + 0.5f)
        		+ (viewWidth-(int)(100 * DisplayHolder.metrics.density + 0.5f))/7 * point.getLeft());
        int positionY = (int) ((int) (10 * DisplayHolder.metrics.density + 0.5f)
                + graphHeight * (1 - point.getTop()));

        paint.setColor(Color.argb(0xff, 0xb3, 0x31, 0x31));
       positionX = positionX -(int) measureText(text)/2;
        canvas.drawText(text, positionX,
				positionY, paint);
        
    }

    private Bounds maxPoint;
    private Bounds minPoint;
    
    private double maxValue;
    private double minValue;
	public int day;

    
    private void buildPoints(WeekTally data) {
        // Each day's amount is normalised to top = (amount - minSum) / (maxSum - minSum): with min
        // 20 and max 100, an amount of 60 gives 0.5. Days 1 to 7 are read from the map.
        HashMap<Integer,RecordGroup> days = data.getDays();
        maxValue = data.getMaxSum();
        minValue = data.getMinSum();
        // The running minimum starts at maxSum, so minPoint's x is set only when a day falls
        // strictly below it, and the first day with the lowest amount wins.
        double min = maxValue;
        double ratio = maxValue - minValue;
        points = new ArrayList();
        maxPoint = new Bounds();
        minPoint = new Bounds();
        // Both labels are drawn at mid height, whatever the values.
        minPoint.setTop(0.5d);
        
        maxPoint.setTop(0.5d);
        for(int i=1;i<8;i++){
        	RecordGroup group = days.get(i);
        	Bounds p = new Bounds();
        	if(group!=null){
        		if(group.getAmount()<min){
        			 min = group.getAmount();
        			// 记录最小点x
        			minPoint.setLeft(i-1);
        		}
        		// Equality is checked for each day, so a later day with the same maximum replaces
        		// an earlier one.
        		if(group.getAmount() ==maxValue){
        			// 记录最大坐标x
        			maxPoint.setLeft(i-1);
        		}
        		
	        	// When all sums are equal the range is zero, and every point gets top 0 instead of
	        	// a division by zero.
	        	if (ratio != 0) {
	                p.setTop((group.getAmount() - minValue) / ratio);
	            } else {
	                p.setTop(0d);
	            }
        	}else{
        		// A missing day counts as amount 0: with min 20 and max 100 it gets top -0.25.
        		if (ratio != 0) {
        			// amount =0
		            p.setTop( (0 - minValue) / ratio);
		        } else {
		            p.setTop(0d);
		        }
        		// 最小点判断
        		if(0<min){
        			minPoint.setLeft(i-1);
        			min=0;
        		}
        		if(0==maxValue){
        			// 记录最大坐标x
        			maxPoint.setLeft(i-1);
        		}
        	}
        	// Left holds the zero-based day index, 0 to 6.
        	p.setLeft(i-1);
            points.add(p);
        }
        
    }


    /**
     * Stores the tally, derives the label texts and rebuilds points and the max and min markers;
     * onDraw depends on all of these.
     */
    public final void setData(WeekTally data) {
        this.data = data;
        monthText = String.valueOf(data.getSum())+"";
        title = data.getDateRegion();
        int week = data.getWeekOfYear();
        weekOfYear = week;
        // Single-digit weeks are zero-padded, so week 7 gives '07'.
        if(week>9){
        	 weekText =week+"";
        }else{
        	   weekText ="0"+week;
        }
        Logger.log("currentWeek"+currentWeek+""+week);
        // 当前年
        dataYear = data.getYear();
        buildPoints(data);
        
    }



    /**
     * Records the measured size; graphHeight leaves 20dp spare, which covers the 10dp top offset
     * used in the y mapping plus 10dp below.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        graphHeight = viewHeight
                - (int) (20 * DisplayHolder.metrics.density + 0.5f);
    }




}
