/*
 * Flattens sections into one list by putting a header row before the getItemCountForSection rows
 * of each section; subclasses supply the counts and views. Each position is mapped to its section
 * and item index by a linear scan over the section sizes, and the results are kept in SparseArray
 * caches keyed by position or section. The caches and the cached counts are cleared only in
 * notifyDataSetChanged and notifyDataSetInvalidated, so a subclass must call one of them after its
 * data changes. With sections of sizes 2 and 3, position 3 is the second header and the count is
 * 7.
 */
package com.ellatix.app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// Each section occupies one header row followed by its item rows.
public abstract class SectionedAdapter extends BaseAdapter {
	/**
	 * getItemViewType returns headerViewType + 1, which is 1, for headers and itemViewType, which
	 * is 0, for items, so both stay below the type count of 2.
	 */
	private static int headerViewType = 0;
	private static int itemViewType = 0;
	private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
	/**
	 * A value of -1 means the count has not been computed since the last reset.
	 */
	private int cachedCount = -1;
	private int cachedSectionCount = -1;

	/**
	 * A position past the last section returns 0 and is not cached.
	 */
	private int getSectionIndex(int position) {
		Integer sectionIndex = sectionIndexCache.get(position);
		if (null == sectionIndex) {
			int start = 0;
			for (int i = 0; i < (cachedSectionCount >= 0 ? cachedSectionCount : (cachedSectionCount = getSectionCount())); i++) {
				int size = getCachedSectionSize(i) + 1;
				if (position >= start && position < (start + size)) {
					sectionIndexCache.put(position, i);
					return i;
				}
				start += size;
			}
			return 0;
		}
		return sectionIndex;
	}

	private int getItemIndexInSection(int position) {
		Integer itemIndex = itemIndexCache.get(position);
		if (null == itemIndex) {
			int start = 0;
			for (int i = 0; i < (cachedSectionCount >= 0 ? cachedSectionCount : (cachedSectionCount = getSectionCount())); i++) {
				int size = getCachedSectionSize(i) + 1;
				if (position >= start && position < (start + size)) {
					// A header position gives -1 here; with sections of sizes 2 and 3, position 4
					// has start 3 and so gets item index 0.
					itemIndex = (position - start - 1);
					itemIndexCache.put(position, itemIndex);
					return itemIndex;
				}
				start += size;
			}
			return 0;
		}
		return itemIndex;
	}

	/**
	 * This result is not cached; the scan stops once start passes the position, since no later
	 * section can begin there.
	 */
	private boolean isHeaderPosition(int position) {
		boolean isHeader = false;
		int start = 0;
		for (int i = 0; i < (cachedSectionCount >= 0 ? cachedSectionCount : (cachedSectionCount = getSectionCount())); i++) {
			int size = getCachedSectionSize(i) + 1;
			if (position == start) {
				isHeader = true;
				break;
			} else if (position < start) {
				break;
			}
			start += size;
		}
		return isHeader;
	}

	/**
	 * Each section's size is asked of the subclass only once until the next reset.
	 */
	private int getCachedSectionSize(int section) {
		int sectionSize = 0;
		Integer cachedSectionSize = sectionSizeCache.get(section);
		if (null != cachedSectionSize) {
			sectionSize = cachedSectionSize;
		} else {
			sectionSize = getItemCountForSection(section);
			sectionSizeCache.put(section, sectionSize);
		}
		return sectionSize;
	}

	public abstract int getSectionCount();

	public abstract int getItemCountForSection(int section);

	public abstract Object getSectionItem(int section, int position);

	public abstract View getHeaderView(int section, View convertView);

	public abstract View getItemView(int section, int position,
			View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return isHeaderPosition(position) ? getHeaderView(
				getSectionIndex(position), convertView) : getItemView(
				getSectionIndex(position), getItemIndexInSection(position),
				convertView);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (cachedCount < 0) {
			for (int i = 0; i < (cachedSectionCount >= 0 ? cachedSectionCount : (cachedSectionCount = getSectionCount())); i++) {
				count += getCachedSectionSize(i) + 1;
			}
			cachedCount = count;
		} else {
			count = cachedCount;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getSectionItem(getSectionIndex(position),
				getItemIndexInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		// These calls only fill the position caches; the id is always 0.
		getSectionIndex(position);
		getItemIndexInSection(position);
		return 0;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType;
		if (isHeaderPosition(position)) {
			getSectionIndex(position);
			viewType = headerViewType + 1;
		} else {
			getSectionIndex(position);
			getItemIndexInSection(position);
			viewType = itemViewType;
		}
		return viewType;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public void notifyDataSetChanged() {
		sectionIndexCache.clear();
		itemIndexCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sectionIndexCache.clear();
		itemIndexCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

}
