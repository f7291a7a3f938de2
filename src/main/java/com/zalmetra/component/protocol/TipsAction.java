/*
 * Describes a tip with a name, an optional color, an action and an icon string, filled from JSON
 * by readFromJson or restored from a Parcel. The color string goes through UIColor.parse. The
 * parcel carries name, color, action and icon in that order.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TipsAction implements Parcelable {
	public String	name;
	public UIColor	color;
	public String	action;
	public String	icon;

	public TipsAction() {

	}

	public void readFromJson(JSONObject obj) {
		if (obj == null) {
			return;
		}
		this.name = obj.optString("name");
		// UIColor.parse returns null for an empty, unrecognised or malformed string, so color can
		// be null after reading JSON.
		this.color = UIColor.parse(obj.optString("color"));
		this.action = obj.optString("action");
		this.icon = obj.optString("icon");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeParcelable(this.color, flags);
		dest.writeString(this.action);
		dest.writeString(this.icon);
	}

	protected TipsAction(Parcel in) {
		this.name = in.readString();
		this.color = in.readParcelable(UIColor.class.getClassLoader());
		this.action = in.readString();
		this.icon = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<TipsAction> CREATOR = new Creator<TipsAction>() {
		@Override
		public TipsAction createFromParcel(Parcel in) {
			return new TipsAction(in);
		}

		@Override
		public TipsAction[] newArray(int size) {
			return new TipsAction[size];
		}
	};
}
