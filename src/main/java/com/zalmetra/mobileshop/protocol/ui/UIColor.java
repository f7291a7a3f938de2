/*
 * Wraps one ARGB color int so it can travel in a Parcel, built either from a color string that may
 * fail to parse or directly from an int.
 */
package com.zalmetra.mobileshop.protocol.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与UI格式有关的解析
 */
public class UIColor implements Parcelable {
    public int color;

    /**
     * The constructor is private, so instances come only from fromString, fromInt or the Parcel
     * creator.
     */
    private UIColor(int color) {
        this.color = color;
    }

    protected UIColor(Parcel in) {
        color = in.readInt();
    }

    /**
     * Trims the string and hands it to Color.parseColor, so " #FF0000 " yields 0xFFFF0000; an
     * empty string or one parseColor rejects gives null instead of an exception, so callers must
     * check the result.
     */
    public static UIColor fromString(String colorString) {
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence)colorString)) {
            try {
                int color = Color.parseColor(colorString.trim());
                UIColor uiColor = new UIColor(color);
                return uiColor;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static UIColor fromInt(int colorInt) {
        return new UIColor(colorInt);
    }

    public static final Creator<UIColor> CREATOR = new Creator<UIColor>() {
        @Override
        public UIColor createFromParcel(Parcel in) {
            return new UIColor(in);
        }

        @Override
        public UIColor[] newArray(int size) {
            return new UIColor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
    }
}
