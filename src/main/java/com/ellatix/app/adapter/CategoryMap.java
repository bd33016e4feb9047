/*
 * Fills a static map once, when the class loads, and returns entries by integer key. The category
 * names are written out again in PickerCategoryList and ThemeCategoryList, so a rename or a new id
 * must be made in all three classes.
 */
package com.ellatix.app.adapter;

import com.ellatix.app.R;

import java.util.HashMap;

/**
 * Lookup of the thirteen spending categories by id, 0 through 12. Ids must match the ids used by
 * PickerCategoryList and ThemeCategoryList so one stored id resolves to the same name in every list.
 */
public final class CategoryMap {

	/**
	 * Keys are autoboxed ids equal to each entry's own id; the Category objects are stored, not
	 * copied, so a setter called on a returned entry changes it for every later caller.
	 */
	static HashMap<Integer, Category> categories = new HashMap<Integer, Category>();
	
	static{
		Category category = new Category();
		category.setIconRes(R.drawable.spend);
		category.setId(0);
		category.setName("购物");
		categories.put(0, category);
		
		category = new Category();
		category.setIconRes(R.drawable.taxi);
		category.setName("交通");
		category.setId(1);
		categories.put(1, category);
		
		category = new Category();
		category.setIconRes(R.drawable.lunch);
		category.setName("吃饭");
		category.setId(2);
		categories.put(2, category);
		
		category = new Category();
		category.setIconRes(R.drawable.default_food);
		category.setName("饮料");
		category.setId(3);
		categories.put(3, category);
		
		category = new Category();
		category.setIconRes(R.drawable.boy);
		category.setName("水果");
		category.setId(4);
		categories.put(4, category);
		
		category = new Category();
		category.setIconRes(R.drawable.default_accounts);
		category.setName("话费");
		category.setId(5);
		categories.put(5, category);
		
		category = new Category();
		category.setIconRes(R.drawable.movie);
		category.setName("电影");
		category.setId(6);
		categories.put(6, category);
		
		category = new Category();
		category.setIconRes(R.drawable.rent);
		category.setName("报销");
		category.setId(7);
		categories.put(7, category);
		
		category = new Category();
		category.setIconRes(R.drawable.ktv);
		category.setName("唱歌");
		category.setId(8);
		categories.put(8, category);
		
		category = new Category();
		category.setIconRes(R.drawable.default_login_content);
		category.setName("借款");
		category.setId(9);
		categories.put(9, category);
		
		category = new Category();
		category.setIconRes(R.drawable.book);
		category.setName("书籍");
		category.setId(10);
		categories.put(10, category);
		
		category = new Category();
		category.setIconRes(R.drawable.ticket);
		category.setName("门票");
		category.setId(11);
		categories.put(11, category);
		
		category = new Category();
		category.setIconRes(R.drawable.medical);
		category.setName("医疗");
		category.setId(12);
		categories.put(12, category);
		
	}
	
	/**
	 * HashMap.get returns null for any id with no entry, so ids outside 0 to 12 give null.
	 */
	public static Category getCategory(int id){
		return categories.get(id);
	}
}
