/*
 * Lists the reasons a check-in can be reported and parcels each reason as its ordinal.
 */
package com.rentevel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum CheckInAbuseType implements Parcelable {

	INCORRECT_DRINK_NAME, NOT_A_DRINK, OFFENSIVE, INCORRECT_VENUE;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Reordering the constants changes which reason a parcelled ordinal decodes to.
		out.writeInt(ordinal());
	}

	public static final Parcelable.Creator<CheckInAbuseType> CREATOR = new Parcelable.Creator<CheckInAbuseType>() {

		@Override
		public CheckInAbuseType createFromParcel(Parcel in) {
			// An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return CheckInAbuseType.values()[in.readInt()];
		}

		@Override
		public CheckInAbuseType[] newArray(int size) {
			return new CheckInAbuseType[size];
		}

	};

}
