package com.ellatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellatix.app.adapter.CategoryMap;

/**
 * Parcelable entry for one category line. The read order in the constructor must match the write
 * order in writeToParcel.
 */
public class DetailInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new DetailInfoCreator();

	private int type;
	private int amount;
	private String typeName;
	private String remark;

	@Override
	public int describeContents() {
		return 0;
	}

	DetailInfo(Parcel in) {
		type = in.readInt();
		amount = in.readInt();
		typeName = in.readString();
		remark = in.readString();
	}

	public final String getTypeName() {
		return typeName;
	}

	public DetailInfo() {
	}

	public final void setType(int type) {
		this.type = type;
		// typeName is derived from the type, so it stays in step with it only when set through
		// here.
		typeName = CategoryMap.getCategory(type).getName();
	}

	public final int getType() {
		return type;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
	}

	public final int getAmount() {
		return amount;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order type, amount, typeName, remark must match the reading constructor exactly.
		dest.writeInt(type);
		dest.writeInt(amount);
		dest.writeString(typeName);
		dest.writeString(remark);
	}
}
