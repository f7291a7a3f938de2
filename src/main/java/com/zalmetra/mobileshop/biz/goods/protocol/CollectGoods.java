/*
 * A SimpleGoods that also carries a collect id. The id is read from "collect_id" in JSON and
 * written to a parcel after the parent's fields.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CollectGoods extends SimpleGoods {
    public String collectId;

    public CollectGoods() {
    }

    public void fromJson(JSONObject json) {
        // A null object leaves every field unchanged, including the inherited ones, because the
        // parent parse is skipped too.
        if (json != null) {
            super.fromJson(json);
            this.collectId = json.optString("collect_id");
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first here and are read first by the parcel constructor, so the
        // collect id must stay last on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.collectId);
    }

    protected CollectGoods(Parcel in) {
        super(in);
        this.collectId = in.readString();
    }

    public static final Parcelable.Creator<CollectGoods> CREATOR = new Parcelable.Creator<CollectGoods>() {
        public CollectGoods createFromParcel(Parcel source) {
            return new CollectGoods(source);
        }

        public CollectGoods[] newArray(int size) {
            return new CollectGoods[size];
        }
    };
}
