package com.zalmetra.mobileshop.biz.rank.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import java.util.ArrayList;
import java.util.List;

/**
 * The must-buy board of the goods detail (selected_info); Goods.fromJson fills it with full Goods.
 * The legacy protocol.net.rankboard.GoodsMustBuyBoard is the same board over the legacy Goods.
 */
public class GoodsMustBuyBoard implements Parcelable {
    public String title;
    public String bgImg;
    public String desc;
    public String action;
    public List<Goods> goodsList = new ArrayList<>();

    public GoodsMustBuyBoard() {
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
        dest.writeString(bgImg);
        dest.writeString(desc);
        dest.writeString(action);
        dest.writeTypedList(goodsList);
    }

    protected GoodsMustBuyBoard(Parcel in) {
        title = in.readString();
        bgImg = in.readString();
        desc = in.readString();
        action = in.readString();
        in.readTypedList(goodsList, Goods.CREATOR);
    }

    public static final Creator<GoodsMustBuyBoard> CREATOR = new Creator<GoodsMustBuyBoard>() {
        @Override
        public GoodsMustBuyBoard createFromParcel(Parcel source) {
            return new GoodsMustBuyBoard(source);
        }

        @Override
        public GoodsMustBuyBoard[] newArray(int size) {
            return new GoodsMustBuyBoard[size];
        }
    };
}
