/*
 * A single choice inside a facet group, made of display text and an int value. It can be built
 * directly, from JSON, or from a Parcel.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 分面选择具体项
 */
public class Option implements Parcelable {
    public String text; // 显示文字
    public int value;

    public Option(String text, int value) {
        this.text = text;
        this.value = value;
    }

    /**
     * A null object leaves text null and value 0.
     */
    public Option(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Reads text and then value, the same order writeToParcel uses.
     */
    protected Option(Parcel in) {
        text = in.readString();
        value = in.readInt();
    }

    private void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        text = json.optString("text");
        value = json.optInt("value");
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(value);
    }
}
