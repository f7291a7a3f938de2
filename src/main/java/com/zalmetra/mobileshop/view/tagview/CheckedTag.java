/*
 * A Tag that also carries a checked flag, which defaults to true, and can be written to and
 * rebuilt from a Parcel. The flag is appended as one byte after whatever the Tag superclass
 * writes. The parcel constructor therefore reads the superclass fields first and then that byte.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckedTag extends Tag implements Parcelable {
    /**
     * 是否被选中的标签
     */
    public boolean checked = true;

    public CheckedTag(Parcel parcel) {
        super(parcel);
        // Reads the byte that writeToParcel wrote last; any nonzero value counts as checked.
        checked = parcel.readByte() != 0;
    }

    public static final Creator<CheckedTag> CREATOR = new Creator<CheckedTag>() {
        private CheckedTag buildFromParcel(Parcel parcel) {
            return new CheckedTag(parcel);
        }

        private CheckedTag[] buildArray(int i) {
            return new CheckedTag[i];
        }

        @Override
        public final CheckedTag createFromParcel(Parcel parcel) {
            return buildFromParcel(parcel);
        }

        @Override
        public final CheckedTag[] newArray(int i) {
            return buildArray(i);
        }
    };

    /**
     * @param s 标签文本
     */
    public CheckedTag(String s) {
        super(s);
    }

    public CheckedTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after the super call so the byte order matches the parcel constructor.
        out.writeByte((byte) (checked ? 1 : 0));
    }
}
