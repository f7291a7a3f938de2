/*
 * Carries a diary tag's name, sort order and code between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor must handle the three fields in the same order.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class DiaryTag implements Parcelable {
    public String name;
    public int sort;
    public String code;

    public DiaryTag() {}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(sort);
        parcel.writeString(code);
    }

    /**
     * Reads name, sort and code back in the exact order writeToParcel wrote them; reordering
     * either side would put values in the wrong fields.
     */
    protected DiaryTag(Parcel in) {
        this.name = in.readString();
        this.sort = in.readInt();
        this.code = in.readString();
    }

    public static final Creator<DiaryTag> CREATOR = new Creator<DiaryTag>() {
        public DiaryTag createFromParcel(Parcel source) {
            return new DiaryTag(source);
        }

        public DiaryTag[] newArray(int size) {
            return new DiaryTag[size];
        }
    };
}
