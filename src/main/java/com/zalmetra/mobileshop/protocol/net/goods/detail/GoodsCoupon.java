/*
 * Describes one coupon: a name and a list of Tag objects read from the JSON array "list". The
 * public constructor parses JSON through the private parseJson. The Parcel constructor and
 * writeToParcel carry the name followed by a typed tag list that Tag.CREATOR rebuilds.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCoupon implements Parcelable {
    public String name;
    /**
     * The initial capacity of 2 only presizes the list; it grows as tags are added.
     */
    public List<Tag> tags = new ArrayList(2);

    protected GoodsCoupon(Parcel in) {
        this.name = in.readString();
        // Must stay paired with the writeTypedList call in writeToParcel.
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public GoodsCoupon(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsCoupon> CREATOR = new Creator<GoodsCoupon>() {
        private static GoodsCoupon create(Parcel parcel) {
            return new GoodsCoupon(parcel);
        }

        private static GoodsCoupon[] createArray(int i) {
            return new GoodsCoupon[i];
        }

        @Override
        public final GoodsCoupon createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsCoupon[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Clears tags before filling them so the list mirrors the "list" array. Each index adds one
     * Tag, and a non-object element passes null to the Tag constructor, so the tag count equals
     * the array length.
     */
    private void parseJson(JSONObject obj) {
        if (obj != null) {
            this.name = obj.optString("name");
            this.tags.clear();
            JSONArray list = obj.optJSONArray("list");
            if (list != null) {
                int size = list.length();
                for (int i = 0; i < size; i++) {
                    Tag t = new Tag(list.optJSONObject(i));
                    this.tags.add(t);
                }
            }
        }
    }
}
