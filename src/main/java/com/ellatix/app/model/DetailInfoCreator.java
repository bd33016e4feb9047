/*
 * Parcelable factory for DetailInfo. It rebuilds one object through DetailInfo's Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.ellatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DetailInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new DetailInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DetailInfo[size];
	}
}
