/*
 * Builds an entry panel. initViews inflates tally_opration into this RelativeLayout, prepares a
 * 150dp slide-down and a 165dp slide-up animation, creates a TallyOprationHandler and attaches a
 * listener object to each inflated control. The listeners receive this view and work through its
 * package-private fields: the title and label show the calculator, the save button and check icon
 * hide it, and the income checkbox writes the credit flag into record. updateDate keeps the date
 * labels and record's date in step.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellatix.app.R;
import com.ellatix.app.callback.Marker;
import com.ellatix.app.callback.Token;
import com.ellatix.app.model.DayRecord;
import com.ellatix.app.image.DateUtils;
import com.ellatix.app.image.DisplayHolder;

import java.util.Date;

public class TallyOprationView extends RelativeLayout{
	TranslateAnimation slideDownAnimation;
	TranslateAnimation slideUpAnimation;
	private DatePicker datePicker;
	/**
	 * Created once in initViews; updateDate and TallyTypeCheckListener write into it.
	 */
	public DayRecord record;
	/**
	 * Points back at this view, so the handler can rewrite its layout params and visibility.
	 */
	TallyOprationView container;
	Token helper;
	Context context;
	// Set while the slide-up runs (TallyAnimationStateListener); the click listeners ignore taps then.
	boolean animating = false;
	Marker dataSource;
	// Told when an entry is finished, whether saved or discarded.
	OperationListener operationListener;
	ListViewEx listView;
	public Calculator calculator;
	
	        private ImageButton firstButton;
	        private ImageButton secondButton;
	        TextView titleText;
	        EditText input;
	        private TextView dateText;
	        private TextView weekdayText;
	        private ImageButton iconButton;
	        private View dateLayout;
	        private ImageButton saveButton;
	        private ImageView checkIcon;
	        private TextView labelText;
	        private CheckBox incomeCheck;
	
	TallyOprationHandler handler;

	public TallyOprationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both constructors share initViews, so either inflation path produces the same fields and
		// wiring.
		initViews();

	}

	public TallyOprationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();

	}
	
	
	

	private void initViews() {
		container = this;
		record = new DayRecord();
		 
		// 150dp converted to pixels: density 1.5 gives 225.5, truncated to 225. This is the same
		// distance as the negative top margin TallyOprationHandler applies when hiding, so sliding
		// down from the hidden position ends at top 0.
		int slideDownDistance = (int) (150 * DisplayHolder.metrics.density + 0.5f);
		// Only the Y delta is non-zero and it is ABSOLUTE, so the animation moves the view
		// straight down by a pixel amount.
		TranslateAnimation downAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, slideDownDistance);
		downAnimation.setDuration(300);
		downAnimation.setFillEnabled(true);
		downAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator));
		downAnimation.setAnimationListener(new TallyAnimationEndListener(this));

		slideDownAnimation = downAnimation;

		// The slide up covers 165dp, 15dp more than the slide down.
		int slideUpDistance = (int) (165 * DisplayHolder.metrics.density + 0.5f);
		TranslateAnimation upAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, -slideUpDistance);
		upAnimation.setDuration(300);
		upAnimation.setFillEnabled(true);
		upAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator));
		upAnimation.setAnimationListener(new TallyAnimationStateListener(this));

		slideUpAnimation = upAnimation;
		
		datePicker = new DatePicker(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, layout_ attributes on the layout's root are not applied; addView then
		// gives it default params.
		View content = inflater.inflate(R.layout.tally_opration, null);
		this.addView(content);
		handler = new TallyOprationHandler(this);
		// Each lookup relies on the id existing in tally_opration; a missing id yields null, and
		// the listener call below would then throw.
		firstButton = (ImageButton)content.findViewById(R.id.button1);
                secondButton = (ImageButton)content.findViewById(R.id.button2);
                titleText = (TextView)content.findViewById(R.id.title);
                input = (EditText)content.findViewById(R.id.input);
                dateText = (TextView)content.findViewById(R.id.date);
                weekdayText = (TextView)content.findViewById(R.id.weekday);
                iconButton = (ImageButton)content.findViewById(R.id.icon);
                dateLayout = content.findViewById(R.id.datelayout);
                saveButton = (ImageButton)content.findViewById(R.id.save);
                checkIcon = (ImageView)content.findViewById(R.id.checkicon);
                labelText  = (TextView)content.findViewById(R.id.label);
                incomeCheck = (CheckBox)content.findViewById(R.id.check);
                firstButton.setOnClickListener(new TallyResetClickListener(this));
                
                secondButton.setOnClickListener(new TallyEmptyCheckClickListener(this));
               
             iconButton.setOnClickListener(new TallySaveClickListener(this));
             
             dateLayout.setOnClickListener(new TallyDatePickerClickListener(this));
             
             // The save button and check icon both hide the calculator, while the title and label
             // below both show it.
             saveButton.setOnClickListener(new TallyCalcClickListener(this));
             
             checkIcon.setOnClickListener(new TallyCalcAltClickListener(this));
             
             titleText.setOnClickListener(new TallyHideClickListener(this));
                         
             labelText.setOnClickListener(new TallyHideAltClickListener(this));
             
             incomeCheck.setOnCheckedChangeListener(new TallyTypeCheckListener(this));		
	}
	
 public final void slideUp(){
	 startAnimation(slideUpAnimation);
 }
 
 /**
  * Updates the two labels and record together, so the shown date and the stored one match.
  */
 public final void updateDate(Date date){
	 dateText.setText(DateUtils.formatDate(date));
	 weekdayText.setText(DateUtils.getWeekday(date));
	 record.setDate(date);
 }

}
