/*
 * Holds a name, a description and an action string, read from the JSON keys name, desc and action.
 * It passes through a Parcel as three strings in that same order.
 */
package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NameAction implements Parcelable {
	public String	name;
	public String	desc;
	public String	action;

	public NameAction() {
	}

	public void readFromJson(JSONObject obj) {
		// A null object returns early and keeps the current field values; otherwise absent keys
		// become empty strings.
		if (obj == null) {
			return;
		}
		this.name = obj.optString("name");
		this.desc = obj.optString("desc");
		this.action = obj.optString("action");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.desc);
		dest.writeString(this.action);
	}

	/**
	 * The read order mirrors writeToParcel.
	 */
	protected NameAction(Parcel in) {
		this.name = in.readString();
		this.desc = in.readString();
		this.action = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NameAction> CREATOR = new Creator<NameAction>() {
		@Override
		public NameAction createFromParcel(Parcel in) {
			return new NameAction(in);
		}

		@Override
		public NameAction[] newArray(int size) {
			return new NameAction[size];
		}
	};
}
