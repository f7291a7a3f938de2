/*
 * A labelled on/off value that travels through a Parcel as a string followed by an int.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleCheck implements Parcelable {
	public String	label;
	public boolean	checked;

	public SimpleCheck() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
		// true is written as 1 and false as 0, and the reader treats only 1 as checked.
		dest.writeInt(this.checked ? 1 : 0);
	}

	protected SimpleCheck(Parcel in) {
		this.label = in.readString();
		this.checked = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SimpleCheck> CREATOR = new Creator<SimpleCheck>() {
		@Override
		public SimpleCheck createFromParcel(Parcel in) {
			return new SimpleCheck(in);
		}

		@Override
		public SimpleCheck[] newArray(int size) {
			return new SimpleCheck[size];
		}
	};
}
