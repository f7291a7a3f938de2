package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import json.model.ImageLink;

/**
 * 金刚位
 */
public class SearchAladin implements Parcelable {
    public List<ImageLink> imageLinks = new ArrayList<>();

    public SearchAladin() {
    }

    /**
     * A null array gives an empty link list. Entries that are not JSON objects are skipped.
     */
    public SearchAladin(JSONArray array) {
        if (array != null) {
            for (int i = 0, j = array.length(); i < j; ++i) {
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

    // 卡片不写入 Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing, matching the empty writeToParcel. A restored SearchAladin therefore always
     * has an empty link list.
     */
    protected SearchAladin(byte ignored) {
    }

    public static final Creator<SearchAladin> CREATOR = new Creator<SearchAladin>() {
        @Override
        public SearchAladin createFromParcel(Parcel in) {
            return new SearchAladin((byte) 0);
        }

        @Override
        public SearchAladin[] newArray(int size) {
            return new SearchAladin[size];
        }
    };
}
