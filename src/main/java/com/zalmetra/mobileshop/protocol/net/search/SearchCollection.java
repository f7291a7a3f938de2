/*
 * A card used for both collection and rank search results, made of a link action, title, image,
 * background image and two gradient colors. fromJson builds it from a response object, and the
 * Parcel constructor and writeToParcel share one field order for passing it between components.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.ui.UIColor;

import org.json.JSONObject;

public class SearchCollection implements Parcelable {
    public String action;
    /**
     * Filled from "page_id" and carried through the Parcel.
     */
    private String pageId;
    public String title;
    public String img;
    public String bgImg;
    public UIColor gradientStart;
    public UIColor gradientEnd;


    public SearchCollection() {
    }


    /**
     * Reads action, pageId, title, img, bgImg and then both colors, matching writeToParcel.
     * Reordering one side breaks every field after the change.
     */
    protected SearchCollection(Parcel in) {
        action = in.readString();
        pageId = in.readString();
        title = in.readString();
        img = in.readString();
        bgImg = in.readString();
        gradientStart = in.readParcelable(UIColor.class.getClassLoader());
        gradientEnd = in.readParcelable(UIColor.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(pageId);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(bgImg);
        dest.writeParcelable(gradientStart, flags);
        dest.writeParcelable(gradientEnd, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * jsonObject must not be null. Missing string keys become "" through optString. Both gradient
     * colors are parsed from their string values by UIColor.fromString.
     */
    public static SearchCollection fromJson(JSONObject jsonObject) {
        SearchCollection collection = new SearchCollection();
        collection.action = jsonObject.optString("action");
        collection.pageId = jsonObject.optString("page_id");
        collection.img = jsonObject.optString("img");
        collection.title = jsonObject.optString("title");
        collection.bgImg = jsonObject.optString("bg_img");
        collection.gradientStart = UIColor.fromString(jsonObject.optString("gradient_start"));
        collection.gradientEnd = UIColor.fromString(jsonObject.optString("gradient_end"));
        return collection;
    }


    public static final Creator<SearchCollection> CREATOR = new Creator<SearchCollection>() {
        @Override
        public SearchCollection createFromParcel(Parcel in) {
            return new SearchCollection(in);
        }

        @Override
        public SearchCollection[] newArray(int size) {
            return new SearchCollection[size];
        }
    };
}
