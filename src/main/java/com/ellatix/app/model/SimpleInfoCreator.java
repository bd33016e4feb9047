/*
 * Supplies the Parcelable creator for SimpleInfo. createFromParcel passes the Parcel to
 * SimpleInfo's Parcel constructor, and newArray allocates a SimpleInfo array of the requested
 * size.
 */
package com.ellatix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SimpleInfo objects from a Parcel.
 */
final class SimpleInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new SimpleInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SimpleInfo[size];
	}
}
