/*
 * A live-room message that features one product. parseData turns its object into a SimpleGoods,
 * and parseExtra reads a recommend flag from its own object. The flag goes into a Parcel as a byte
 * and the goods through writeValue, which readValue restores using the SimpleGoods class loader.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class LiveMessageGoods extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveMessageGoods> CREATOR = new Parcelable.Creator<LiveMessageGoods>() {
        @Override
        public final LiveMessageGoods createFromParcel(Parcel parcel) {
            return new LiveMessageGoods(parcel);
        }

        @Override
        public final LiveMessageGoods[] newArray(int i) {
            return new LiveMessageGoods[i];
        }
    };
    /**
     * Null until parseData runs or a Parcel supplies it.
     */
    public SimpleGoods goods;
    private boolean recommend;

    @Override
    final void parseExtra(JSONObject json) {
        // Only the integer 1 sets the flag; any other value or a missing key leaves it false.
        this.recommend = json.optInt("recommend") == 1;
    }

    @Override
    final void parseData(JSONObject json) {
        // Builds a new SimpleGoods on each call, replacing any earlier one.
        this.goods = new SimpleGoods(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The byte and the goods written here are the values the Parcel constructor reads back.
        parcel.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type so readValue can rebuild it, and it also handles
        // a null goods.
        parcel.writeValue(this.goods);
    }

    public LiveMessageGoods() {
    }

    protected LiveMessageGoods(Parcel parcel) {
        this.recommend = parcel.readByte() != 0;
        this.goods = (SimpleGoods) parcel.readValue(SimpleGoods.class.getClassLoader());
    }
}
