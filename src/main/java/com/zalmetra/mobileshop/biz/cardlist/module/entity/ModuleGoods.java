/*
 * Extends the goods record with an action link and an image link, taken from the JSON keys
 * "action" and "image" or restored from a Parcel. The Parcel constructor must read fields in the
 * same order writeToParcel writes them: superclass fields first, then actionUrl, then imageUrl.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class ModuleGoods extends SimpleGoods {
    public static final Parcelable.Creator<ModuleGoods> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel parcel) {
            return new ModuleGoods(parcel);
        }

        public Object[] newArray(int size) {
            return new ModuleGoods[size];
        }
    };
    public String actionUrl;
    public String imageUrl;

    public ModuleGoods(JSONObject json) {
        super(json);
        // With a null json both links stay null; with a missing key optString returns an empty
        // string, not null.
        if (json != null) {
            this.actionUrl = json.optString("action");
            this.imageUrl = json.optString("image");
        }

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.actionUrl);
        parcel.writeString(this.imageUrl);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; a mismatch would shift every later
     * field.
     */
    protected ModuleGoods(Parcel parcel) {
        super(parcel);
        this.actionUrl = parcel.readString();
        this.imageUrl = parcel.readString();
    }
}
