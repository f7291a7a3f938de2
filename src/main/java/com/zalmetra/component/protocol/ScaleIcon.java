/*
 * Pairs an image string with a double scale and moves both through a Parcel, writing the string
 * before the double.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleIcon implements Parcelable {
	public String	image;
	public double	scale;

	public ScaleIcon() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.image);
		dest.writeDouble(this.scale);
	}

	/**
	 * The order must match writeToParcel: the string first, then the double.
	 */
	protected ScaleIcon(Parcel in) {
		this.image = in.readString();
		this.scale = in.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ScaleIcon> CREATOR = new Creator<ScaleIcon>() {
		@Override
		public ScaleIcon createFromParcel(Parcel in) {
			return new ScaleIcon(in);
		}

		@Override
		public ScaleIcon[] newArray(int size) {
			return new ScaleIcon[size];
		}
	};
}
