/*
 * Parcelable wrapper around a single int tag, so it can travel in intents and bundles. Two tags
 * are equal when their values match.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogTag implements Parcelable {
    public int tagValue;

    public DialogTag(int tagValue) {
        this.tagValue = tagValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj instanceof DialogTag) {
            DialogTag dialogTag = (DialogTag) obj;
            return this.tagValue == dialogTag.tagValue;
        }

        return false;
    }

    /**
     * Writes the one int that the Parcel constructor reads back. Any field added later must be
     * written and read in the same order on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagValue);
    }

    protected DialogTag(Parcel in) {
        this.tagValue = in.readInt();
    }

    public static final Creator<DialogTag> CREATOR = new Creator<DialogTag>() {
        @Override
        public DialogTag createFromParcel(Parcel source) {
            return new DialogTag(source);
        }

        @Override
        public DialogTag[] newArray(int size) {
            return new DialogTag[size];
        }
    };
}
