/*
 * Holds one diary tag read from a JSON object and passed between Android components as a
 * Parcelable. loadFromJson fills the three fields from the server keys, and writeToParcel and the
 * Parcel constructor move them in one fixed order that both sides must keep.
 */
package com.zalmetra.mobileshop.protocol.net.community;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DiaryTag implements Parcelable {
    private String tagId;
    public String tagName;
    public int tagType;

    public DiaryTag() {
    }

    /**
     * A null object leaves every field unchanged. A missing key gives an empty string for the two
     * strings and 0 for tagType.
     */
    public final void loadFromJson(JSONObject json) {
        if (json != null) {
            this.tagId = json.optString("tag_id");
            this.tagName = json.optString("tag_name");
            this.tagType = json.optInt("tag_type");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, type, then name, which differs from the declaration order; the
        // Parcel constructor reads this same sequence.
        dest.writeString(this.tagId);
        dest.writeInt(this.tagType);
        dest.writeString(this.tagName);
    }

    protected DiaryTag(Parcel in) {
        this.tagId = in.readString();
        this.tagType = in.readInt();
        this.tagName = in.readString();
    }

    public static final Parcelable.Creator<DiaryTag> CREATOR = new Parcelable.Creator<DiaryTag>() {
        @Override
        public DiaryTag createFromParcel(Parcel source) {
            return new DiaryTag(source);
        }

        @Override
        public DiaryTag[] newArray(int size) {
            return new DiaryTag[size];
        }
    };
}
