/*
 * Plain holder for one spending category: its id, display name and drawable resource id, filled in
 * through setters after the no-argument constructor.
 */
package com.ellatix.app.adapter;

public final class Category {

	private int iconRes;
	private String name;
	private int id;
	
	public int getIconRes() {
		return iconRes;
	}
	
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public Category(){
	}
}
