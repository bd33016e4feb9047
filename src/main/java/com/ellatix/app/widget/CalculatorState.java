/*
 * Runs a two-operand calculator kept entirely as strings. value is the operand being typed,
 * preValue is the stored left operand, and lastOperation is 1 after add, 2 after subtract and -1
 * when no operation is pending. add and subtract move value into preValue on the first press and
 * fold the pair on the next press. inputDigit appends keys according to lastOperation, and
 * calculate applies the pending operation and resets lastOperation to -1.
 */
package com.ellatix.app.widget;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Locale;

 final class CalculatorState {
	public String value;
	public String preValue;
	final Calculator calculator;
	private int lastOperation;
	private boolean reducing;
	
	public CalculatorState(Calculator calculator){
		this.calculator = calculator;
		lastOperation = -1;
		reducing = false;
		value = "";
		preValue = "";
	}
	
	public final void add(){
		lastOperation = 1;
		
		if(preValue.equals("")){
			Log.e("debug", "preVal==null");
			preValue = value;
			value = "";
		}else{
			Log.e("debug", "preVal not null");
			if(!value.equals("")){
				// Folding uses BigDecimal, so "2.5" then "1.25" gives exactly "3.75". preValue is
				// cleared, and the next digit moves 3.75 back into preValue to start a new
				// operand.
				BigDecimal sum = new BigDecimal(preValue);  
		        BigDecimal addend = new BigDecimal(value);  
		        sum = sum.add(addend);
		        value = String.format(Locale.US, "%.2f", sum);
			
				preValue = "";
			}
		}
	}
	
	
	public final void inputDigit(String digit){
		if(lastOperation == -1){
			String[] params = value.split("\\.");
			int after = 0;
			if(params.length > 1){
				after = params[1].length();
			}			
			// With no pending operation, digits append only while the value has at most one
			// decimal place, so "3.45" ignores a further digit.
			if(after<=1){
				if(digit.equals(".")){
					value = "0";
				}
				Log.e("debug", "dot  after:"+after);
				value = value+digit;
			}			
		}
		if(lastOperation == 2){
			if(preValue.equals("")){
				preValue = value;
				value = digit;
			}else{
				value = value + digit;
			}
		}
		
		// After an operator, the first digit moves value into preValue and starts a new operand
		// when preValue is empty; later digits just append.
		if(lastOperation == 1){
			if(preValue.equals("")){
				preValue = value;
				value = digit;
			}else{
				value = value + digit;
			}
		}
		
	}
	
	
	/**
	 * Like add, but folds with float subtraction, which can round before formatting to 2
	 * decimals.
	 */
	public final void subtract(){
		Log.e("debug", "pre:"+preValue+"  val:"+value);
		lastOperation = 2;
		if(preValue.equals("")){
			preValue = value;
			value = "";
		}else{
			if(!value.equals("")){
				value = String.format(Locale.US, "%.2f", Float.parseFloat(preValue) - Float.parseFloat(value));
				preValue = "";
				reducing = true;
			}			
		}
	}
	
	public final boolean calculate(){
		if(!preValue.equals("")){
			// A missing right operand counts as 0.
			if(value.equals("")){
				value = "0";
			}
			if(lastOperation == 2){
				// Double result is not rounded, so it may show more than 2 decimals.
				value = "" + (Double.parseDouble(preValue) - Double.parseDouble(value));
				preValue = "";
				lastOperation = -1;
				return true;
			}
			
			// Under add, "2" and "3" give "5.0", because the Double is concatenated without
			// formatting. lastOperation returns to -1, so later digits append to this result.
			if(lastOperation == 1){
				value = "" + (Double.parseDouble(preValue) + Double.parseDouble(value));
				preValue = "";
				lastOperation = -1;
				return true;
			}
			
		}else{
			// With no stored operand there is nothing to compute: the calculator's stateListener,
			// if one is set, is notified and false is returned.
			if(calculator.stateListener != null){
				calculator.stateListener.onOperation();
			}			
		}
		return false;
	}
	
	@Override
	public final String toString(){
		return "Value [val=" + value + ", preValue=" + preValue + ", lastOpration=" + lastOperation +
				"reducing" + reducing + "]";
	}
}
