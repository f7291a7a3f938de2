/*
 * Holds a list of hot-word strings taken from a JSON "list" array and carries it through a Parcel
 * as a string list.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热词
 */

public class SearchBubblegum implements Parcelable {
    public List<String> list = new ArrayList<>();


    public SearchBubblegum() {
    }

    /**
     * Reads back the list written by writeStringList.
     */
    protected SearchBubblegum(Parcel in) {
        list = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * object must not be null. A missing or empty "list" gives an empty list. optString turns
     * non-string entries into their string form and returns "" for null entries, so every index
     * yields one string.
     */
    public static SearchBubblegum fromJson(JSONObject object) {
        SearchBubblegum bubblegum = new SearchBubblegum();
        JSONArray jsonArray = object.optJSONArray("list");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<String> list = new ArrayList<>();

            for (int i = 0, j = jsonArray.length(); i < j; ++i) {
                String text = jsonArray.optString(i);
                list.add(text);
            }

            bubblegum.list.addAll(list);
        }

        return bubblegum;
    }

    public static final Creator<SearchBubblegum> CREATOR = new Creator<SearchBubblegum>() {
        @Override
        public SearchBubblegum createFromParcel(Parcel in) {
            return new SearchBubblegum(in);
        }

        @Override
        public SearchBubblegum[] newArray(int size) {
            return new SearchBubblegum[size];
        }
    };
}
