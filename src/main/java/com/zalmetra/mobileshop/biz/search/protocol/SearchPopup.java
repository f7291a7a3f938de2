/*
 * Base popup record for a search result, holding the search keyword and a type string. type is set
 * only by parseJson or the Parcel constructor. SearchAllData builds subclasses for the "lottery"
 * and "act828" types and sets the keyword afterwards.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SearchPopup implements Parcelable {
    public String keyword;
    private String type;

    public String getType() {
        return type;
    }

    public void parseJson(JSONObject json) {
        // A null object leaves type unchanged.
        if (json == null) return;

        this.type = json.optString("type");
    }

    public SearchPopup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeString(this.type);
    }

    protected SearchPopup(Parcel in) {
        this.keyword = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<SearchPopup> CREATOR = new Parcelable.Creator<SearchPopup>() {
        @Override
        public SearchPopup createFromParcel(Parcel source) {
            return new SearchPopup(source);
        }

        @Override
        public SearchPopup[] newArray(int size) {
            return new SearchPopup[size];
        }
    };
}
