/*
 * A keypad panel that feeds button presses into a CalculatorState and, after each handled press,
 * reports the current entry or result to a StringCallback. The constructor inflates the layout,
 * creates the state and the animations, then walks the view tree to make this view the click
 * listener of every key. onClick edits value and preValue through the state, then formats value
 * with as many decimals as were typed before calling onResult. show and hide slide the panel in
 * and out, and hide starts a fresh state.
 */
package com.ellatix.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ellatix.app.R;
import com.ellatix.app.callback.StringCallback;
import com.ellatix.app.image.Logger;

import java.util.Locale;

public class Calculator extends LinearLayout implements View.OnClickListener{
	Calculator self;
	OperationListener stateListener;
	private CalculatorState state;
	private Context context;
	Animation hideAnimation;
	Animation showAnimation;
	public Calculator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater =(LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.calculator, null);
		addView(content);
		 state = new CalculatorState(this );
	
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
		hideAnimation.setAnimationListener(new CalculatorHideListener(this));
		self = this;
		 bindClickListeners();
	}

	/**
	 * Expects this view's first child to hold a group whose children are rows of keys, and each
	 * key in each row gets this listener. The outer group gets it too; its id reaches the default
	 * case, so a tap there reports the current value again.
	 */
	private void bindClickListeners() {
		// 外层
		ViewGroup outer = (ViewGroup) this.getChildAt(0);
		ViewGroup inner = (ViewGroup) outer.getChildAt(0);
		for (int i = 0; i < inner.getChildCount(); i++) {
			ViewGroup line = (ViewGroup) inner.getChildAt(i);
			for(int k = 0; k<line.getChildCount();k++){
				line.getChildAt(k).setOnClickListener(this);
			}
		}
		outer.setOnClickListener(this);

	}
	
	private StringCallback listener;
	

	/**
	 * Animates in only when GONE, so repeated calls don't restart the animation.
	 */
	public final void show() {
		if (this.getVisibility() == View.GONE) {
			this.startAnimation(showAnimation);
			this.setVisibility(View.VISIBLE);
		}
	}

	public final void setListener(StringCallback listener) {
		this.listener = listener;
	}

	public final void setStateListener(OperationListener stateListener) {
		this.stateListener = stateListener;
	}

	public final void hide() {
		// The state is replaced before the hide animation, so the next show starts with an empty
		// entry.
		if (this.getVisibility() ==View.VISIBLE) {
			// 重置
			state = new CalculatorState(this );
			this.startAnimation(hideAnimation);
		}
	}

	@Override
	public void onClick(View view) {
		boolean hasDot = false;
		Log.e("debug",""+state);
		switch (view.getId()) {
		// 1
		case R.id.uiCalculatorAtomDigit7: // 7
			state.inputDigit("7");
			break;
		case R.id.uiCalculatorAtomDigit8: // 8
			state.inputDigit("8");
			break;
		case R.id.uiCalculatorAtomDigit9: // 9
			state.inputDigit("9");
			break;
		case R.id.uiCalculatorAtomDelete: // ×的
			// Delete drops the last character of value; if value is empty it takes preValue minus
			// its last character instead. A lone '-' left over becomes '0'.
			if (state.value.length() > 0) {
				state.value = state.value.substring(0, state.value.length() - 1);
			} else if (state.preValue.length() > 0) {
				state.value = state.preValue.substring(0, state.preValue.length() - 1);
			}
			if (state.value.equals("-")) {
				state.value = "0";
			}
			break;
		// 2
		case R.id.uiCalculatorAtomDigit4: // 4
			state.inputDigit("4");
			break;
		case R.id.uiCalculatorAtomDigit5: // 5
			state.inputDigit("5");
			break;
		case R.id.uiCalculatorAtomDigit6: // 6
			state.inputDigit("6");
			break;
		case R.id.uiCalculatorAtomOperatorAdd: // +
			state.add();
			break;
		// 3
		case R.id.uiCalculatorAtomDigit1: // 1
			state.inputDigit("1");
			break;
		case R.id.uiCalculatorAtomDigit2: // 2
			state.inputDigit("2");
			break;
		case R.id.uiCalculatorAtomDigit3: // 3
			state.inputDigit("3");
			break;
		case R.id.uiCalculatorAtomOperatorSubstact: // -
			state.subtract();
			break;
		// 4
		case R.id.uiCalculatorAtomSpace: // .
			// The dot is ignored when nothing has been entered, and it is added at most once per
			// value.
			if(state.preValue.equals("")&&state.value.equals("")){
				break;
			}
			if (state.value.contains(".")) {
				Log.e("debug","has  dot");
				hasDot = true;
			}else{
				Log.e("debu","no dot");

			}
			if(!hasDot){
				if(state.value.equals(".")){
					state.value="0";
					break;
				}
				state.value=state.value+".";
			}
			break;
		case R.id.uiCalculatorAtomDigit0: // 0
			state.inputDigit("0");
			break;
		case R.id.uiCalculatorAtomOK: // OK
			// When calculate returns false, the listener is not called.
			if(!state.calculate()){
				return;
			}
			break;
		default:
			break;
		}
		
		 if (listener != null ) {
			 String resultStr =null;
			 String value = state.value;
			 // With nothing typed, preValue is reported as it is.
			 if(value.equals("")){
				 // 显示结果保留小数点
				 resultStr = state.preValue;
			 }else{
				 try {
					 double formatNumber = Double.parseDouble(value);
					 // The number is reformatted with as many decimals as were typed: '12.50' uses
					 // '%.2f' and stays '12.50', while '3.' splits into one part and becomes '3'.
					 // A parse failure leaves resultStr null, which becomes '0' below.
					 String nums[] = state.value.split("\\.");
					 int length = 0;
					 if(nums.length>1){
						 length= nums[1].length();
					 }
					 String format = "%."+length+"f";
					 resultStr =String.format(Locale.US, format, formatNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
				if (TextUtils.isEmpty(resultStr)) {
					resultStr = "0";
				}
				// 处理最长为8
				float result = Float.parseFloat(resultStr);
				// Results over 50000000 are sent as an empty string.
				if(result>50000000){
					resultStr="";
				}
	            listener.onResult(resultStr);
	            Logger.log(resultStr);
	        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
