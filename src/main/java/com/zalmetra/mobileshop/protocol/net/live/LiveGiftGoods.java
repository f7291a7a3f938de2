/*
 * Holds the gift section of a live room: a type, a title, a description and a list of GiftGoods.
 * parseFromJson fills it, and LiveData calls it with the gifts object from live_config. The same
 * four values pass through a Parcel as type, title, desc and then the typed list, and the Parcel
 * constructor reads them back in that order.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.GiftGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveGiftGoods implements Parcelable {
    public static final Parcelable.Creator<LiveGiftGoods> CREATOR = new Parcelable.Creator<LiveGiftGoods>() {
        @Override
        public final LiveGiftGoods createFromParcel(Parcel parcel) {
            return new LiveGiftGoods(parcel);
        }

        @Override
        public final LiveGiftGoods[] newArray(int i) {
            return new LiveGiftGoods[i];
        }
    };
    public String desc;
    /**
     * Starts empty so parseFromJson can append to it; the list created in the Parcel constructor
     * replaces it entirely.
     */
    public List<GiftGoods> gifts = new ArrayList();
    private String type;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveGiftGoods() {
    }

    protected LiveGiftGoods(Parcel parcel) {
        this.type = parcel.readString();
        this.title = parcel.readString();
        this.desc = parcel.readString();
        // createTypedArrayList rebuilds each element through GiftGoods.CREATOR.
        this.gifts = parcel.createTypedArrayList(GiftGoods.CREATOR);
    }

    public final void parseFromJson(JSONObject json) {
        // A null object leaves type, title, desc and the list untouched.
        if (json != null) {
            this.type = json.optString("type");
            this.title = json.optString("title");
            this.desc = json.optString("desc");
            JSONArray goodsArray = json.optJSONArray("goods_info");
            if (goodsArray != null) {
                // Each element is parsed into a new GiftGoods and appended in array order, so the
                // list keeps the server's order. Repeat calls keep adding to it.
                for (int i = 0; i < goodsArray.length(); i++) {
                    GiftGoods giftGoods = new GiftGoods();
                    giftGoods.fromJson(goodsArray.optJSONObject(i));
                    this.gifts.add(giftGoods);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.desc);
        parcel.writeTypedList(this.gifts);
    }
}
