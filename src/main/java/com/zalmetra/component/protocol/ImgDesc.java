/*
 * Carries a title and a description between Android components as a Parcelable. There is no JSON
 * reader, so the values are set directly on the public fields.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgDesc implements Parcelable {
	public String	title;
	public String	description;

	public ImgDesc() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.description);
	}

	/**
	 * Must read title and then description, the order writeToParcel writes them.
	 */
	protected ImgDesc(Parcel in) {
		this.title = in.readString();
		this.description = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImgDesc> CREATOR = new Creator<ImgDesc>() {
		@Override
		public ImgDesc createFromParcel(Parcel in) {
			return new ImgDesc(in);
		}

		@Override
		public ImgDesc[] newArray(int size) {
			return new ImgDesc[size];
		}
	};
}
