/*
 * Describes an image with an alternate image string, an action, a close flag and an ad image
 * scale, built from JSON through readFromJson or rebuilt from a Parcel. The parcel layout is
 * image, imagePag, action, allowClose as one byte, then adImgScale. The Parcel constructor must
 * read in exactly that order.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ImgAction implements Parcelable {
	public String	action;
	public boolean	allowClose;
	public float	adImgScale;
	public String	image;
	public String	imagePag;

	public ImgAction() {
	}

	public void readFromJson(JSONObject obj) {
		if (obj == null) {
			return;
		}
		this.image = obj.optString("img");
		this.imagePag = obj.optString("img_pag");
		this.action = obj.optString("action");
		// Only the integer 1 sets allowClose. A missing key reads as 0, so it and any other value
		// such as 2 give false.
		this.allowClose = obj.optInt("allow_close") == 1;
		this.adImgScale = (float) obj.optDouble("ad_img_scale", 0.0);
	}

	protected ImgAction(Parcel in) {
		this.image = in.readString();
		this.imagePag = in.readString();
		this.action = in.readString();
		this.allowClose = in.readByte() != 0;
		this.adImgScale = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.image);
		dest.writeString(this.imagePag);
		dest.writeString(this.action);
		dest.writeByte((byte) (this.allowClose ? 1 : 0));
		dest.writeFloat(this.adImgScale);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ImgAction> CREATOR = new Creator<ImgAction>() {
		@Override
		public ImgAction createFromParcel(Parcel in) {
			return new ImgAction(in);
		}

		@Override
		public ImgAction[] newArray(int size) {
			return new ImgAction[size];
		}
	};
}
