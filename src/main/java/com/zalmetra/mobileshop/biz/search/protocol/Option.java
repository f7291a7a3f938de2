/*
 * Holds one choice inside a filter facet: the text shown and an integer value. It can be made
 * directly, from JSON with "text" and "value" keys, or from a Parcel, which writes and reads text
 * then value.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Option implements Parcelable {
    public String text;
    public int value;

    public Option(String text, int value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.value);
    }

    public Option(JSONObject json) {
        // With null JSON the fields keep their defaults: null text and value 0.
        if (json != null) {
            this.text = json.optString("text");
            this.value = json.optInt("value");
        }
    }

    protected Option(Parcel in) {
        this.text = in.readString();
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
