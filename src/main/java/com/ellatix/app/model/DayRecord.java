/*
 * Maps one bookkeeping record row: amount, category, note, photo, import type and credit flag.
 * setDate stores the date and derives the day-of-week, week, month and quarter fields from it, so
 * those fields stay null until setDate is called. toString gives a one-line text dump of the
 * record.
 */
package com.ellatix.app.model;

import android.graphics.Bitmap;
import android.provider.BaseColumns;

import com.ellatix.app.image.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * @description 这里主要包括数据库记录的映射类，包括按照交易系数日、月、年
 *              ，根据时间范围选择的Item
 */
public final class DayRecord implements BaseColumns {
	/**
	 * 唯一id,数据库行主键
	 */
	private Integer recordId;

	/**
	 * category
	 */

	private Integer categoryId;
	/**
	 * notes
	 */
	private String note;

	/**
	 * 交易金额
	 */
	private Float price;

	/**
	 * 支付图片
	 */
	private Bitmap photo;

	/**
	 * 内部或者外部导入,记录一笔记账的类型
	 */
	private Integer importType;

	/**
	 * 信用卡
	 */
	private int isCredit;

	/**
	 * 时间
	 */
	private Date date;

	/**
	 * 时间字符串
	 */
	private String time;

	/**
	 * 一年的星期数
	 */
	private Integer weekOfYear;

	/**
	 * 月:monthOfYear
	 */
	private Integer monthOfYear;

	/**
	 * 日：dayOfWeek
	 */
	private Integer dayOfWeek;

	/**
	 * 季度：quarterOfYear
	 */
	private Integer quarterOfYear;

	/** 同步状态 */
	private int syncState = 0;

	public final Date getDate() {
		return date;
	}

	public final void setCredit(int isCredit) {
		this.isCredit = isCredit;
	}

	public final void setDate(Date date) {
		this.date = date;
		// The date is used directly by Calendar.setTime and the DateUtils helpers, so a null date
		// fails here.
		Calendar cal = Calendar.getInstance();

		// 设定周一为一周的第一天
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTime(date);

		// 周一为1，周日记为7
		int tmpdayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Calendar numbers Sunday as 1 through Saturday as 7. Subtracting one gives Monday 1 to
		// Saturday 6 and Sunday 0, and Sunday is then mapped to 7. For example, a Wednesday is 4
		// in Calendar and becomes 3 here.
		if (tmpdayOfWeek == 0)
			this.dayOfWeek = 7;
		else {
			this.dayOfWeek = tmpdayOfWeek;
		}
		// Week, month and quarter come from DateUtils rather than from this Calendar, so their
		// numbering follows those helpers.
		this.weekOfYear = DateUtils.getWeekOfYear(date);
		this.monthOfYear = DateUtils.getMonthOfYear(date);
		this.quarterOfYear = DateUtils.getQuarterOfYear(date);
	}

	@Override
	public final String toString() {
		String s = "TallyDay [id=" + recordId + ", categoryId=" + categoryId
				+ ", note=" + note + ", price=" + price + " photo=" + photo
				+ ", importType=" + importType + ", isCredit=" + isCredit
				+ ", weekOfYear=" + weekOfYear + ", time=" + time
				+ "monthOfYEar" + monthOfYear +"]";
		// The date is formatted separately because it may be null before setDate runs.
		if (date != null) {
			s += "date=" + DateUtils.formatDate(date);
		} else {
			s += "date=null";
		}
		return s;
	}
}
