/*
 * Holds one magazine issue and its goods. parseJson fills it from a JSON object, and parse and
 * fromJson are two more names for the same call. The Parcel pair writes and reads the four strings
 * and then the goods list, using MagazineGoods.CREATOR.
 */
package com.zalmetra.mobileshop.biz.magazine.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * One magazine issue with its goods (Magazine.getMagazineGoodsList, goods detail magazine_info.list).
 */
public class Magazine implements Parcelable {
    public String title;
    public String issue;
    public String coverUrl;
    public String description;
    /**
     * Set when the object is built, before any constructor body runs, so parseJson and the Parcel
     * constructor can clear or fill it with no null check.
     */
    public List<MagazineGoods> goodsList = new ArrayList<>();

    public Magazine() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString gives an empty string for a missing key, so a second parse replaces the old
        // text even when the key is gone.
        title = json.optString("title");
        issue = json.optString("issue");
        coverUrl = json.optString("cover_url");
        description = json.optString("description");
        // Cleared before the new array is read, so calling parseJson twice replaces the goods
        // instead of appending to them. A missing goods_list leaves the list empty.
        goodsList.clear();
        JSONArray goodsListArray = json.optJSONArray("goods_list");
        if (goodsListArray != null) {
            for (int i = 0; i < goodsListArray.length(); i++) {
                MagazineGoods item = new MagazineGoods();
                // One item is added for each index, whether or not that entry is an object, so the
                // list size always equals the array length.
                item.fromJson(goodsListArray.optJSONObject(i));
                goodsList.add(item);
            }
        }
    }

    public void parse(JSONObject json) {
        parseJson(json);
    }

    public void fromJson(JSONObject json) {
        parseJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(issue);
        dest.writeString(coverUrl);
        dest.writeString(description);
        // Paired with readTypedList in the Parcel constructor; both sides use the MagazineGoods
        // Parcel format.
        dest.writeTypedList(goodsList);
    }

    protected Magazine(Parcel in) {
        title = in.readString();
        issue = in.readString();
        coverUrl = in.readString();
        description = in.readString();
        // Fills the list the field initializer already made, using MagazineGoods.CREATOR for each
        // element.
        in.readTypedList(goodsList, MagazineGoods.CREATOR);
    }

    public static final Creator<Magazine> CREATOR = new Creator<Magazine>() {
        @Override
        public Magazine createFromParcel(Parcel source) {
            return new Magazine(source);
        }

        @Override
        public Magazine[] newArray(int size) {
            return new Magazine[size];
        }
    };
}
