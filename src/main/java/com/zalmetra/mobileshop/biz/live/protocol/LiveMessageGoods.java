/*
 * Large goods message for the "large_goods" type. The config supplies the recommend flag, and
 * task_data is turned into a SimpleGoods.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

/**
 * 商品消息体
 */

public class LiveMessageGoods extends LiveMessage implements Parcelable {
    public boolean recommend;// 是否是推荐
    public SimpleGoods goods;

    public LiveMessageGoods() {

    }

    @Override
    void parseConfig(JSONObject object) {
        // recommend is true only for the value 1.
        recommend = object.optInt("recommend") == 1;
    }

    @Override
    void parseData(JSONObject object) {
        // Passes task_data straight to the SimpleGoods constructor, which receives null when the
        // message has no task_data.
        goods = new SimpleGoods(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the recommend byte is parcelled, so a rebuilt instance has goods as null.
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
    }

    protected LiveMessageGoods(Parcel in) {
        this.recommend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveMessageGoods> CREATOR = new Parcelable.Creator<LiveMessageGoods>() {
        @Override
        public LiveMessageGoods createFromParcel(Parcel source) {
            return new LiveMessageGoods(source);
        }

        @Override
        public LiveMessageGoods[] newArray(int size) {
            return new LiveMessageGoods[size];
        }
    };
}
