/*
 * Builds, once on class load, the category list used by a picker: the ids and names are those of
 * CategoryMap, paired with a separate icon set. Entries are appended in id order, so list index
 * equals id only while that order is kept.
 */
package com.ellatix.app.adapter;

import com.ellatix.app.R;

import java.util.ArrayList;

public final class PickerCategoryList {

	/**
	 * The list and its Category objects are separate from those in CategoryMap and
	 * ThemeCategoryList, so changing one here does not affect the other lists.
	 */
	static ArrayList<Category> categories = new ArrayList<Category>();
	
	static{
		Category category = new Category();
		category.setIconRes(R.drawable.spend_90);
		category.setId(0);
		category.setName("购物");
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.taxi_90);
		category.setName("交通");
		category.setId(1);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.lunch_90);
		category.setName("吃饭");
		category.setId(2);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.wine_80);
		category.setName("饮料");
		category.setId(3);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.boy_90);
		category.setName("水果");
		category.setId(4);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.accounts_90);
		category.setName("话费");
		category.setId(5);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.movie_90);
		category.setName("电影");
		category.setId(6);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.rent_90);
		category.setName("报销");
		category.setId(7);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.ktv_90);
		category.setName("唱歌");
		category.setId(8);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.returnpay_90);
		category.setName("借款");
		category.setId(9);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.book_90);
		category.setName("书籍");
		category.setId(10);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.ticket_90);
		category.setName("门票");
		category.setId(11);
		categories.add(category);
		
		category = new Category();
		category.setIconRes(R.drawable.medical_90);
		category.setName("医疗");
		category.setId(12);
		categories.add(category);
		
	}
	
	/**
	 * Returns the shared static list itself, not a copy, so a caller that adds, removes or
	 * reorders entries changes it for every other caller.
	 */
	public static ArrayList<Category> getCategories(){
		return categories;
	}
}
