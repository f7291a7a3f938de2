/*
 * A Tag that also carries a checked flag, true by default, and keeps it across parceling by
 * writing it as one byte after the superclass's fields.
 */
package com.zalmetra.component.ui.view.tagview;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckedTag extends Tag {

    public boolean checked = true;

    public CheckedTag() {
        super();
    }

    public CheckedTag(String text) {
        super(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order writeToParcel wrote: the superclass fields first, then the flag
     * byte, where any nonzero value means checked.
     */
    public CheckedTag(Parcel in) {
        super(in);
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CheckedTag> CREATOR = new Parcelable.Creator<CheckedTag>() {
        @Override
        public CheckedTag createFromParcel(Parcel source) {
            return new CheckedTag(source);
        }

        @Override
        public CheckedTag[] newArray(int size) {
            return new CheckedTag[size];
        }
    };
}
