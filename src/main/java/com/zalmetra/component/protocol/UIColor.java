/*
 * Wraps a packed ARGB int parsed from a "#" hex string or an rgba(...) string, and sends it
 * through a Parcel as one int. parse answers null instead of throwing on bad input.
 */
package com.zalmetra.component.protocol;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

public class UIColor implements Parcelable {
	public int argb;

	public UIColor(int argb) {
		this.argb = argb;
	}

	public static UIColor parse(String colorStr) {
		if (StringUtils.isEmpty(colorStr)) {
			return null;
		}
		try {
			int color;
			if (colorStr.trim().startsWith("#")) {
				color = Color.parseColor(colorStr.trim());
			} else if (colorStr.trim().startsWith("rgba")) {
				// Takes the text between the first "(" and the last character and splits it on
				// commas: "rgba(255, 0, 0, 0.5)" gives 255, 0, 0 and 0.5.
				colorStr = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.length() - 1);
				String[] split = colorStr.split(",");
				int r = Integer.parseInt(split[0].trim());
				int g = Integer.parseInt(split[1].trim());
				int b = Integer.parseInt(split[2].trim());
				float alpha = Float.parseFloat(split[3].trim());
				// Alpha is a 0 to 1 fraction scaled to 0 to 255 and truncated, so 0.5 becomes 127.
				color = Color.argb((int) (255 * alpha), r, g, b);
			} else {
				return null;
			}
			return new UIColor(color);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.argb);
	}

	protected UIColor(Parcel in) {
		this.argb = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<UIColor> CREATOR = new Creator<UIColor>() {
		@Override
		public UIColor createFromParcel(Parcel in) {
			return new UIColor(in);
		}

		@Override
		public UIColor[] newArray(int size) {
			return new UIColor[size];
		}
	};
}
