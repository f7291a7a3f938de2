/*
 * Collects the state of a live room from one JSON response. Room info comes from live_studio;
 * brand, goods, gifts, layout and script code come from live_config; share data comes from share;
 * and an optional coupon task comes from the first entry of started_task. Nested objects are
 * created up front and filled in place by their own parsers. Only goodsList, brand and roomInfo
 * are written to and read from a Parcel, in that order.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.brand.Brand;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.share.Share;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveData implements Parcelable {
    public static final Parcelable.Creator<LiveData> CREATOR = new Parcelable.Creator<LiveData>() {
        @Override
        public final LiveData createFromParcel(Parcel parcel) {
            return new LiveData(parcel);
        }

        @Override
        public final LiveData[] newArray(int i) {
            return new LiveData[i];
        }
    };
    /**
     * Stays null unless started_task holds at least one entry, so callers must check it before
     * use.
     */
    public BririTraInfo coupon;
    /**
     * These are created eagerly so fromJson can fill them without null checks; the Parcel
     * constructor replaces goodsList, brand and roomInfo.
     */
    public ArrayList<SimpleGoods> goodsList = new ArrayList<>();
    public Brand brand = new Brand();
    public LiveGiftGoods giftGoods = new LiveGiftGoods();
    public LiveRoomInfo roomInfo = new LiveRoomInfo();
    public int layout;
    public String jsCode;
    public Share share = new Share();

    public final void fromJson(JSONObject json) {
        JSONArray goodsArray;
        if (json != null) {
            JSONObject liveStudio = json.optJSONObject("live_studio");
            // Called even when live_studio is absent, so LiveRoomInfo.fromJson receives whatever
            // optJSONObject returns, including null.
            this.roomInfo.fromJson(liveStudio);
            JSONObject liveConfig = json.optJSONObject("live_config");
            if (liveConfig != null) {
                this.brand.fromJson(liveConfig.optJSONObject("brand"));
            }
            // The assignment inside the condition runs only when liveConfig is non-null, because
            // && short-circuits. Goods are appended, so a second call adds to the existing list.
            if (liveConfig != null && (goodsArray = liveConfig.optJSONArray("goods_list")) != null) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    SimpleGoods simpleGoods = new SimpleGoods();
                    simpleGoods.fromJson(goodsArray.optJSONObject(i));
                    this.goodsList.add(simpleGoods);
                }
            }
            if (liveConfig != null) {
                this.giftGoods.parseFromJson(liveConfig.optJSONObject("gifts"));
            }
            if (liveConfig != null) {
                // Without live_config, layout and jsCode keep their previous values, which are 0
                // and null on a new object.
                this.layout = liveConfig.optInt("layout");
                this.jsCode = liveConfig.optString("jscode");
            }
            this.share.fromJson(json.optJSONObject("share"));
            JSONArray startedTasks = json.optJSONArray("started_task");
            // Only the first started task is used, and its task_config object fills the coupon.
            // For example, two entries in started_task still yield one coupon, taken from index 0.
            if (startedTasks != null && startedTasks.length() > 0) {
                this.coupon = new BririTraInfo();
                this.coupon.fromJson(startedTasks.optJSONObject(0).optJSONObject("task_config"));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveData() {
    }

    protected LiveData(Parcel parcel) {
        this.goodsList = parcel.createTypedArrayList(SimpleGoods.CREATOR);
        // readParcelable needs the class's loader to locate its CREATOR. The order goodsList,
        // brand, roomInfo must match writeToParcel.
        this.brand = (Brand) parcel.readParcelable(Brand.class.getClassLoader());
        this.roomInfo = (LiveRoomInfo) parcel.readParcelable(LiveRoomInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.goodsList);
        parcel.writeParcelable(this.brand, i);
        parcel.writeParcelable(this.roomInfo, i);
    }
}
