/*
 * Describes a collection banner from search JSON: its action, page id, title, images and two
 * gradient colours. fromJson maps snake_case keys to fields and parses both colours with
 * UIColor.parse. The Parcel methods write and read the fields in one fixed order, title before
 * img, and must stay matched with each other.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import org.json.JSONObject;

public class SearchCollection implements Parcelable {
    public String action;
    public String pageId;
    public String title;
    public String img;
    public String bgImg;
    public UIColor gradientStart;
    public UIColor gradientEnd;

    /**
     * Expects a non-null object, since optString is called on it directly; missing keys become the
     * empty strings that optString returns by default.
     */
    public static SearchCollection fromJson(JSONObject json) {
        SearchCollection collection = new SearchCollection();

        collection.action = json.optString("action");
        collection.pageId = json.optString("page_id");
        collection.img = json.optString("img");
        collection.title = json.optString("title");
        collection.bgImg = json.optString("bg_img");
        // The colours are parsed here from their string form, and later travel through the parcel
        // as UIColor objects read with UIColor's class loader.
        collection.gradientStart = UIColor.parse(json.optString("gradient_start"));
        collection.gradientEnd = UIColor.parse(json.optString("gradient_end"));
        return collection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.pageId);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.bgImg);
        dest.writeParcelable(this.gradientStart, flags);
        dest.writeParcelable(this.gradientEnd, flags);
    }

    public SearchCollection() {
    }

    protected SearchCollection(Parcel in) {
        this.action = in.readString();
        this.pageId = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.bgImg = in.readString();
        this.gradientStart = in.readParcelable(UIColor.class.getClassLoader());
        this.gradientEnd = in.readParcelable(UIColor.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchCollection> CREATOR = new Parcelable.Creator<SearchCollection>() {
        @Override
        public SearchCollection createFromParcel(Parcel source) {
            return new SearchCollection(source);
        }

        @Override
        public SearchCollection[] newArray(int size) {
            return new SearchCollection[size];
        }
    };
}
