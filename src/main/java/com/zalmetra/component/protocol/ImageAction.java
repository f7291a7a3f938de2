/*
 * Holds an image string, an alternate image string, an action and a scale, filled either from a
 * JSON object or from an Android Parcel. readFromJson maps the keys img, img_pag, action and
 * scale. writeToParcel and the Parcel constructor carry the same four fields, and CREATOR lets the
 * framework rebuild instances.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ImageAction implements Parcelable {
	public String	action;
	public String	image;
	public String	imagePag;
	public float	scale;

	public ImageAction() {
	}

	public void readFromJson(JSONObject obj) {
		// A null object returns early and leaves every field unchanged.
		if (obj == null) {
			return;
		}
		this.image = obj.optString("img");
		this.imagePag = obj.optString("img_pag");
		this.action = obj.optString("action");
		// A missing or non-numeric scale yields 0.0, which is then narrowed to float.
		this.scale = (float) obj.optDouble("scale", 0.0);
	}

	/**
	 * Reads must follow the order of writeToParcel: action, image, scale, imagePag.
	 */
	protected ImageAction(Parcel in) {
		this.action = in.readString();
		this.image = in.readString();
		this.scale = in.readFloat();
		this.imagePag = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.action);
		dest.writeString(this.image);
		dest.writeFloat(this.scale);
		dest.writeString(this.imagePag);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImageAction> CREATOR = new Creator<ImageAction>() {
		@Override
		public ImageAction createFromParcel(Parcel in) {
			return new ImageAction(in);
		}

		@Override
		public ImageAction[] newArray(int size) {
			return new ImageAction[size];
		}
	};
}
