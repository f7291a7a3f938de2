package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Three sizes of one picture, each kept as its own string.
 */
public class Photo implements Parcelable {
	public String imgSmall;
	public String imgMiddle;
	public String imgBig;
	/** The picture lists and cards show: the middle size (url and image are the same value). */
	public String url;
	public String image;
	/** The local file of a picture the user picked or edited (photo picker, search by image). */
	public String path;

	public Photo() {
	}

	public void readFromJson(JSONObject obj) {
		if (obj == null) {
			return;
		}
		// Missing keys default to empty strings, so after reading a non-null object these fields
		// are never null.
		this.imgSmall = obj.optString("img_small", "");
		this.imgMiddle = obj.optString("img_middle", "");
		this.imgBig = obj.optString("img_big", "");
		this.url = this.imgMiddle;
		this.image = this.imgMiddle;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.imgSmall);
		dest.writeString(this.imgMiddle);
		dest.writeString(this.imgBig);
		dest.writeString(this.path);
	}

	/**
	 * Passing null gives a Photo whose fields all stay null.
	 */
	public Photo(JSONObject obj) {
		this.readFromJson(obj);
	}

	protected Photo(Parcel in) {
		this.imgSmall = in.readString();
		this.imgMiddle = in.readString();
		this.imgBig = in.readString();
		this.path = in.readString();
		this.url = this.imgMiddle;
		this.image = this.imgMiddle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Photo> CREATOR = new Creator<Photo>() {
		@Override
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};
}
