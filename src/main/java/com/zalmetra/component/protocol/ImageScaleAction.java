/*
 * Extends ImageAction with a scaleFactor that starts at 1, and replaces the parcel layout with its
 * own. That layout is scaleFactor, action, image, and the Parcel constructor reads it back in that
 * same order.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageScaleAction extends ImageAction {
	public float scaleFactor = 1;

	public ImageScaleAction() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.scaleFactor);
		dest.writeString(this.action);
		dest.writeString(this.image);
	}

	/**
	 * The implicit super() first runs ImageAction's empty constructor, then the three values are
	 * read in writeToParcel's order.
	 */
	protected ImageScaleAction(Parcel in) {
		this.scaleFactor = in.readFloat();
		this.action = in.readString();
		this.image = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImageScaleAction> CREATOR = new Parcelable.Creator<ImageScaleAction>() {
		@Override
		public ImageScaleAction createFromParcel(Parcel in) {
			return new ImageScaleAction(in);
		}

		@Override
		public ImageScaleAction[] newArray(int size) {
			return new ImageScaleAction[size];
		}
	};
}
