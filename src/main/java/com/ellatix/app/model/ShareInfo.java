/*
 * Plain holder for the content of one share action: title, subtitle, extra text, icon URL, note
 * and detail. Each field is set through its own setter.
 */
package com.ellatix.app.model;

/**
 * 分享信息实体
 * 
 */
public final class ShareInfo {

	private String title;

	private String subtitle;

	private String extra;

	private String iconUrl;

	private String note;

	private String detail;

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}
}
