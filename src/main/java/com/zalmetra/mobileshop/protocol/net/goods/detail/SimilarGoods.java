/*
 * Carries a titled list of similar goods and a show-price flag parsed from JSON. writeToParcel
 * flattens them in the same order the Parcel constructor reads them. fromJson appends into the
 * existing goodsList, so a fresh instance is needed for each response.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarGoods implements Parcelable {
    public static final Parcelable.Creator<SimilarGoods> CREATOR = new Parcelable.Creator<SimilarGoods>() {
        @Override
        public final SimilarGoods createFromParcel(Parcel parcel) {
            return new SimilarGoods(parcel);
        }

        @Override
        public final SimilarGoods[] newArray(int i) {
            return new SimilarGoods[i];
        }
    };
    public boolean showPrice;
    public String title;
    /**
     * Starts empty so fromJson can append to it directly; the Parcel constructor replaces it with
     * the list read back.
     */
    public List<SimpleGoods> goodsList = new ArrayList();

    public SimilarGoods() {
    }

    protected SimilarGoods(Parcel parcel) {
        this.goodsList = parcel.createTypedArrayList(SimpleGoods.CREATOR);
        this.showPrice = parcel.readByte() != 0;
        this.title = parcel.readString();
    }

    public final void fromJson(JSONObject json) {
        // Appends rather than replaces, so calling fromJson twice on one object doubles the goods.
        // A null json or a missing goods_list leaves the list unchanged.
        if (json != null) {
            JSONArray goodsArray = json.optJSONArray("goods_list");
            if (goodsArray != null) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    // Each array element becomes a SimpleGoods; an element that is not an object
                    // reaches the constructor as null from optJSONObject.
                    this.goodsList.add(new SimpleGoods(goodsArray.optJSONObject(i)));
                }
            }
            // Only the integer 1 counts as true. For example, show_price 2 or a missing key gives
            // a value that is not 1, so the flag is false.
            this.showPrice = json.optInt("show_price") == 1;
            this.title = json.optString("title");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.goodsList);
        // The boolean is stored as one byte and read back as true for any non-zero value.
        parcel.writeByte(this.showPrice ? (byte) 1 : (byte) 0);
        parcel.writeString(this.title);
    }
}
