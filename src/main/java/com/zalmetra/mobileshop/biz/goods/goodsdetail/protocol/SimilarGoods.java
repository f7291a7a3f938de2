/*
 * Groups a titled list of SimpleGoods with a selected flag, filled by callers and carried as a
 * Parcelable. The order in the Parcel is the goods list, then the flag as one byte, then the
 * title.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class SimilarGoods implements Parcelable {
    public static final Creator<SimilarGoods> CREATOR = new Creator<SimilarGoods>() {
        @Override
        public SimilarGoods createFromParcel(Parcel source) {
            return new SimilarGoods(source);
        }

        @Override
        public SimilarGoods[] newArray(int size) {
            return new SimilarGoods[size];
        }
    };
    public List<SimpleGoods> goods;
    /**
     * Kept in the Parcel as a single byte, 1 or 0.
     */
    public boolean selected;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.goods);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeString(this.title);
    }

    /**
     * goods starts empty so callers can add to it directly.
     */
    public SimilarGoods() {
        this.goods = new ArrayList();
    }

    protected SimilarGoods(Parcel in) {
        this.goods = new ArrayList();
        // The typed list read here replaces the empty list created on the line above.
        this.goods = in.createTypedArrayList(SimpleGoods.CREATOR);
        // Any non-zero byte reads as true.
        this.selected = in.readByte() != (byte) 0;
        this.title = in.readString();
    }
}
