package com.ellatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable summary of one week or month of the statistics lists: a day of the period, its week
 * number, the list item count and the period's total as text. The read order in the constructor
 * must match the write order in writeToParcel.
 */
public class SimpleInfo implements Parcelable {
	/**
	 * Android reads this public static CREATOR field to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SimpleInfoCreator();

	private int year;
	/**
	 * 1 for January through 12 for December
	 */
	private int month;
	private int day;
	/**
	 * weekOfYear and count have setters but no getters. Outside their setters, they are only
	 * written to and read from the parcel.
	 */
	private int weekOfYear;
	private int count;
	/**
	 * total of the period
	 */
	private String value;

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	SimpleInfo(Parcel in) {
		year = in.readInt();
		month = in.readInt();
		day = in.readInt();
		weekOfYear = in.readInt();
		count = in.readInt();
		// value may be null, since Parcel strings carry null through.
		value = in.readString();
	}

	public SimpleInfo() {
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final int getMonth() {
		return month;
	}

	public final void setMonth(int month) {
		this.month = month;
	}

	public final int getDay() {
		return day;
	}

	public final void setDay(int day) {
		this.day = day;
	}

	public final void setWeekOfYear(int weekOfYear) {
		this.weekOfYear = weekOfYear;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order year, month, day, weekOfYear, count, value must match the reading
		// constructor exactly.
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(day);
		dest.writeInt(weekOfYear);
		dest.writeInt(count);
		dest.writeString(value);
	}
}
