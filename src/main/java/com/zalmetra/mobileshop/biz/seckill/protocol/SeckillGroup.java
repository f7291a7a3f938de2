/*
 * Turns one JSON object for a seckill time slot into public fields (titles, status, times, a
 * selected flag, a goods list and share data) and carries it across Android Parcels. parseJson
 * fills the fields from server keys. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel is read back by position. SeckillSubPageTimeLimitGroupInfo extends
 * it and appends its own fields after these.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillGroup implements Parcelable {
    public int selected;
    public String title;
    public String mainTitle;
    public String startTitle;
    public String seckillingTitle;
    public String endTitle;
    public long beginTime;
    public long endTime;
    public long actLeftStartTime;
    public long actLeftTime;
    public String nextShow;
    /**
     * Initialized here so the Parcel constructor's readList has a list to fill, since field
     * initializers run before the constructor body.
     */
    public List<SeckillGoods> goods = new ArrayList<>();
    public int status;
    public Share share;


    public SeckillGroup() {
    }

    /**
     * Missing keys fall back to the org.json defaults, "" for strings and 0 for numbers, so an
     * object without "select" leaves selected at 0. Goods are appended to the existing list rather
     * than replacing it, so parsing twice into one object doubles them.
     */
    public void parseJson(JSONObject json) {
        title = json.optString("title_t");
        mainTitle = json.optString("title_m");
        status = json.optInt("status");
        startTitle = json.optString("start_title");
        seckillingTitle = json.optString("seckilling_title");
        endTitle = json.optString("end_title");
        actLeftStartTime = json.optLong("act_left_start_time");
        actLeftTime = json.optLong("act_left_time");
        nextShow = json.optString("next_show");
        selected = json.optInt("select");
        beginTime = json.optLong("begin_time");
        endTime = json.optLong("end_time");
        JSONArray g = json.optJSONArray("data");
        if (g != null) {
            int len = g.length();
            for (int i = 0; i < len; ++i) {
                SeckillGoods sg = new SeckillGoods();
                sg.fromSeckillJson(g.optJSONObject(i));
                goods.add(sg);
            }
        }
        // share is always replaced with a new Share, even when "share" is absent; in that case
        // optJSONObject returns null and fromJson receives it.
        share = new Share();
        share.fromJson(json.optJSONObject("share"));
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(mainTitle);
        dest.writeInt(status);
        dest.writeString(startTitle);
        dest.writeString(seckillingTitle);
        dest.writeString(endTitle);
        dest.writeLong(actLeftStartTime);
        dest.writeLong(actLeftTime);
        dest.writeString(nextShow);
        dest.writeInt(selected);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        // writeList stores each element together with its class, which is why readList below needs
        // a class loader to rebuild the SeckillGoods entries.
        dest.writeList(goods);
        dest.writeParcelable(share, flags);
    }

    public SeckillGroup(Parcel in) {
        title = in.readString();
        mainTitle = in.readString();
        status = in.readInt();
        startTitle = in.readString();
        seckillingTitle = in.readString();
        endTitle = in.readString();
        actLeftStartTime = in.readLong();
        actLeftTime = in.readLong();
        nextShow = in.readString();
        selected = in.readInt();
        beginTime = in.readLong();
        endTime = in.readLong();
        in.readList(goods, SeckillGoods.class.getClassLoader());
        share = in.readParcelable(Share.class.getClassLoader());
    }

    public static final Creator<SeckillGroup> CREATOR = new Creator<SeckillGroup>() {
        @Override
        public SeckillGroup createFromParcel(Parcel source) {
            return new SeckillGroup(source);
        }

        @Override
        public SeckillGroup[] newArray(int size) {
            return new SeckillGroup[size];
        }
    };
}
