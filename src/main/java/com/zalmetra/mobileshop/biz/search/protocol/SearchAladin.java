package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import json.model.ImageLink;

/**
 * The banner strip (金刚位) of a search result: image links. The legacy
 * protocol.net.search.SearchAladin holds cards of the legacy Card class, which the tree does not
 * have, so it is not extended.
 */
public class SearchAladin implements Parcelable {
    public List<ImageLink> imageLinks = new ArrayList<>();

    public SearchAladin() {
    }

    /**
     * A null array gives an empty list. Entries that are not JSON objects are skipped.
     */
    public SearchAladin(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ImageLink link = new ImageLink();
                    link.parseJson(obj);
                    imageLinks.add(link);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Image and action of each link, preceded by the count.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageLinks.size());
        for (ImageLink link : imageLinks) {
            dest.writeString(link.img);
            dest.writeString(link.action);
        }
    }

    protected SearchAladin(Parcel in) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ImageLink link = new ImageLink();
            link.img = in.readString();
            link.action = in.readString();
            imageLinks.add(link);
        }
    }

    public static final Creator<SearchAladin> CREATOR = new Creator<SearchAladin>() {
        @Override
        public SearchAladin createFromParcel(Parcel source) {
            return new SearchAladin(source);
        }

        @Override
        public SearchAladin[] newArray(int size) {
            return new SearchAladin[size];
        }
    };
}
