/*
 * Holds a tag background style (fill color, border color, border width and corner radius) and
 * passes it through a Parcel. The list views use a width or radius only when it is above 0 and a
 * color only when it is non-null; otherwise they fall back to their own defaults.
 */
package com.zalmetra.component.ui.view.tagview;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

public class TagBg implements Parcelable {
    public static final Creator<TagBg> CREATOR = new Creator() {
        public TagBg createFromParcel(Parcel parcel) {
            return new TagBg(parcel);
        }

        public TagBg[] newArray(int size) {
            return new TagBg[size];
        }
    };

    /**
     * -1 is only the field default; the constructor always overwrites it, as it does radius.
     */
    public int bdWidth = -1;

    public UIColor bgColor;
    public UIColor bdColor;
    public int radius = -1;

    public TagBg(UIColor bgColor, int bdWidth, UIColor bdColor, int radius) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.bdWidth = bdWidth;
        this.bdColor = bdColor;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.bgColor, flags);
        parcel.writeParcelable(this.bdColor, flags);
        parcel.writeInt(this.bdWidth);
        parcel.writeInt(this.radius);
    }

    /**
     * Reads fill color, border color, width and radius in the same order writeToParcel writes
     * them.
     */
    private TagBg(Parcel parcel) {
        this.bgColor = parcel.readParcelable(UIColor.class.getClassLoader());
        this.bdColor = parcel.readParcelable(UIColor.class.getClassLoader());
        this.bdWidth = parcel.readInt();
        this.radius = parcel.readInt();
    }
}
