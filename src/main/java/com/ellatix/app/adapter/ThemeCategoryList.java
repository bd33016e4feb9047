/*
 * Builds, once on class load, a third list of the same categories, paired with icons from the
 * themed set. The names are written out here as literals, so a rename must also be made in
 * CategoryMap and PickerCategoryList. The Category objects belong to this list alone, so changing
 * one of them does not affect the other two lists.
 */
package com.ellatix.app.adapter;

import com.ellatix.app.R;

import java.util.ArrayList;

/**
 * Themed icon set for the same thirteen categories; index equals id, matching CategoryMap and
 * PickerCategoryList.
 */
public final class ThemeCategoryList {

	/**
	 * Entries are appended in id order; inserting or reordering entries would break the
	 * index-equals-id rule that callers depend on.
	 */
	static ArrayList<Category> categories = new ArrayList<Category>();
	
	static{
		Category category = new Category();
		category.setIconRes(R.drawable.spend1);
		category.setId(0);
		category.setName("购物");
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.taxi1);
		category.setName("交通");
		category.setId(1);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.lunch1);
		category.setName("吃饭");
		category.setId(2);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.wine);
		category.setName("饮料");
		category.setId(3);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.boy1);
		category.setName("水果");
		category.setId(4);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.accounts1);
		category.setName("话费");
		category.setId(5);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.movie1);
		category.setName("电影");
		category.setId(6);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.rent1);
		category.setName("报销");
		category.setId(7);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.ktv1);
		category.setName("唱歌");
		category.setId(8);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.returnpay);
		category.setName("借款");
		category.setId(9);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.book1);
		category.setName("书籍");
		category.setId(10);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.ticket1);
		category.setName("门票");
		category.setId(11);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.medical1);
		category.setName("医疗");
		category.setId(12);
		categories.add(category);
		
	}
	
	/**
	 * Returns the shared static list itself, not a copy, so any change a caller makes to it is
	 * seen by every other caller.
	 */
	public static ArrayList<Category> getCategories(){
		return categories;
	}
}
