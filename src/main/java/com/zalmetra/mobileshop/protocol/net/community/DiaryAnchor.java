/*
 * Holds a point on an image, given by x and y, with a shape type, a list of DiaryTag entries and
 * an optional SimpleGoods. The no-arg constructor assigns a local id, and parseJson fills the
 * rest. The Parcel pair copies id, shape, coordinates, tags and goods in that order.
 */
package com.zalmetra.mobileshop.protocol.net.community;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryAnchor implements Parcelable {
    public static final Creator<DiaryAnchor> CREATOR = new Creator<DiaryAnchor>() {
        public DiaryAnchor createFromParcel(Parcel source) {
            return new DiaryAnchor(source);
        }

        public DiaryAnchor[] newArray(int size) {
            return new DiaryAnchor[size];
        }
    };
    public String id;
    public SimpleGoods goods;
    private int shapeType = 0;
    public List<DiaryTag> tags;
    public int x;
    public int y;

    public DiaryAnchor() {
        // The id is the decimal string of System.nanoTime(), never taken from JSON; the Parcel
        // constructor restores it instead of making a new one.
        this.id = String.valueOf(System.nanoTime());
    }

    protected DiaryAnchor(Parcel in) {
        this.id = in.readString();
        this.shapeType = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        this.tags = in.createTypedArrayList(DiaryTag.CREATOR);
        this.goods = in.readParcelable(SimpleGoods.class.getClassLoader());
    }

    public final void parseJson(JSONObject json) {
        if (json != null) {
            // Goods are built only when goods_id is non-empty, and SimpleGoods parses the whole
            // anchor object, not a nested one.
            if (!TextUtils.isEmpty(json.optString("goods_id"))) {
                this.goods = new SimpleGoods();
                this.goods.fromJson(json);
            }
            this.shapeType = json.optInt("shape_type");
            this.x = json.optInt("x");
            this.y = json.optInt("y");
            this.tags = new ArrayList();
            JSONArray tagsJson = json.optJSONArray("tags");
            if (tagsJson != null) {
                for (int i = 0; i < tagsJson.length(); i++) {
                    DiaryTag tag = new DiaryTag();
                    tag.loadFromJson(tagsJson.optJSONObject(i));
                    // Tags whose type is 3 are dropped before sorting.
                    if (tag.tagType != 3) {
                        this.tags.add(tag);
                    }
                }
            }
            // Sorts by ascending tagType. Collections.sort is stable, so tags of one type keep
            // their JSON order; for example, types [2,1,2] become [1,2,2].
            Collections.sort(this.tags, new Comparator<DiaryTag>() {
                public final int compare(DiaryTag t1, DiaryTag t2) {
                    return t1.tagType - t2.tagType;
                }
            });
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.shapeType);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeTypedList(this.tags);
        dest.writeParcelable(this.goods, 0);
    }
}
