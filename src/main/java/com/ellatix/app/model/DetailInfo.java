/*
 * Carries statistics for one category: its type code, display name, entry count and a total held
 * as text. It can cross Android component boundaries as a Parcelable. setType also looks up the
 * display name, so the name travels in the parcel together with the type.
 */
package com.ellatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellatix.app.adapter.CategoryMap;

public class DetailInfo implements Parcelable {
	/**
	 * Android uses this creator to rebuild instances through the package-private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new DetailInfoCreator();

	private int type;
	private int count;
	private String typeName;
	private String total;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the fields in the same sequence that writeToParcel writes them.
	 */
	DetailInfo(Parcel in) {
		type = in.readInt();
		count = in.readInt();
		typeName = in.readString();
		total = in.readString();
	}

	public final String getTypeName() {
		return typeName;
	}

	public DetailInfo() {
	}

	public final void setType(int type) {
		this.type = type;
		// The name is cached when the type is set, so a receiver of the parcel needs no
		// CategoryMap lookup.
		typeName = CategoryMap.getCategory(type).getName();
	}

	public final int getType() {
		return type;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return count;
	}

	public final void setTotal(String total) {
		this.total = total;
	}

	public final String getTotal() {
		return total;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order type, count, typeName, total must match the reading constructor exactly.
		dest.writeInt(type);
		dest.writeInt(count);
		dest.writeString(typeName);
		dest.writeString(total);
	}
}
