/*
 * Carries a title, a description and a UIColor through a Parcel, with the color nested as its own
 * Parcelable after the two strings.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleDesc implements Parcelable {
	public String	title;
	public String	description;
	public UIColor	color;

	public SimpleDesc() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeParcelable(this.color, flags);
	}

	protected SimpleDesc(Parcel in) {
		this.title = in.readString();
		this.description = in.readString();
		// UIColor's class loader is passed so that readParcelable can find UIColor's CREATOR when
		// it unpacks the nested value.
		this.color = in.readParcelable(UIColor.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SimpleDesc> CREATOR = new Creator<SimpleDesc>() {
		@Override
		public SimpleDesc createFromParcel(Parcel in) {
			return new SimpleDesc(in);
		}

		@Override
		public SimpleDesc[] newArray(int size) {
			return new SimpleDesc[size];
		}
	};
}
