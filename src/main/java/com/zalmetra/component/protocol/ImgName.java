/*
 * Pairs an image string with a name and an action, filled from the JSON keys img, name and action.
 * It can also be restored from a Parcel in the order image, name, action that writeToParcel uses.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ImgName implements Parcelable {
	public String image;
	public String name;
	public String action;

	public ImgName() {
	}

	public void readFromJson(JSONObject obj) {
		// Each missing key becomes an empty string through optString rather than null.
		this.image = obj.optString("img");
		this.name = obj.optString("name");
		this.action = obj.optString("action");
	}

	protected ImgName(Parcel in) {
		this.image = in.readString();
		this.name = in.readString();
		this.action = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.image);
		dest.writeString(this.name);
		dest.writeString(this.action);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImgName> CREATOR = new Creator<ImgName>() {
		@Override
		public ImgName createFromParcel(Parcel in) {
			return new ImgName(in);
		}

		@Override
		public ImgName[] newArray(int size) {
			return new ImgName[size];
		}
	};
}
