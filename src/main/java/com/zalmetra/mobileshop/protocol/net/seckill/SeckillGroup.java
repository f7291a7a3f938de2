/*
 * Holds one flash-sale session: its titles, status, countdowns, time window, the goods sold in it
 * and share data. fromJson fills every field from a session object, building one SeckillGoods per
 * data entry through parseJson and a Share from the share object. The parcel pair carries the
 * scalars and the goods list but not share, so a group rebuilt from a parcel has share null.
 */
package com.zalmetra.mobileshop.protocol.net.seckill;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.share.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀组
 */

public class SeckillGroup implements Parcelable {
    public String titleMain;
    public String titleSub;
    public int status;
    public String startTitle;
    public String seckillingTitle;
    public String endTitle;
    /**
     * fromJson appends here without clearing, so each call adds its entries after any already
     * present.
     */
    public List<SeckillGoods> goods = new ArrayList<>();
    public Share share;

    public long beginTime;
    public long endTime;
    private long actLeftStartTime;
    private long actLeftTime;
    private String nextShow;
    public int select ; //当前场的秒杀

    public static final Creator<SeckillGroup> CREATOR = new Creator<SeckillGroup>() {
        @Override
        public SeckillGroup createFromParcel(Parcel in) {
            return new SeckillGroup(in);
        }

        @Override
        public SeckillGroup[] newArray(int size) {
            return new SeckillGroup[size];
        }
    };

	public SeckillGroup(){}

    /**
     * Must read fields in the order writeToParcel writes them: three titles around status, the
     * three state titles, both countdowns, nextShow, select, both times, then the goods.
     */
    private SeckillGroup(Parcel in) {
        this.titleMain = in.readString();
        this.titleSub = in.readString();
        this.status = in.readInt();
        this.startTitle = in.readString();
        this.seckillingTitle = in.readString();
        this.endTitle = in.readString();
        this.actLeftStartTime = in.readLong();
        this.actLeftTime = in.readLong();
        this.nextShow = in.readString();
        this.select = in.readInt();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        // readList fills the existing goods list and needs the SeckillGoods class loader to find
        // the element type that writeList recorded for each entry.
        in.readList(this.goods, SeckillGoods.class.getClassLoader());
    }

    public final void fromJson( JSONObject jsonInfo ) {
        titleMain = jsonInfo.optString("title_t");
        titleSub = jsonInfo.optString("title_m");
        status = jsonInfo.optInt("status");
        startTitle = jsonInfo.optString("start_title");
        seckillingTitle = jsonInfo.optString("seckilling_title");
        endTitle = jsonInfo.optString("end_title");
        actLeftStartTime = jsonInfo.optLong("act_left_start_time"); // 距开始时间
        actLeftTime = jsonInfo.optLong("act_left_time");     // 距结束时间
        nextShow = jsonInfo.optString("next_show");          // 下一场展示
        select = jsonInfo.optInt("select");
        beginTime = jsonInfo.optLong("begin_time");
        endTime = jsonInfo.optLong("end_time");

        JSONArray subServiceArray = jsonInfo.optJSONArray("data");
        // A missing or non-array data key yields size 0, so the goods list is left unchanged.
        final int size = subServiceArray == null ? 0 : subServiceArray.length();
        for (int i = 0; i < size; i++) {
            SeckillGoods seckillGoods = new SeckillGoods();
            JSONObject jsonObject = subServiceArray.optJSONObject(i);
            seckillGoods.parseJson(jsonObject);
            goods.add(seckillGoods);
        }

        // A new Share is made on every call, even when the share key is absent, in which case
        // optJSONObject returns null and that null is passed to Share.fromJson.
        share = new Share();
        share.fromJson(jsonInfo.optJSONObject("share"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.titleMain);
        dest.writeString(this.titleSub);
        dest.writeInt(this.status);
        dest.writeString(this.startTitle);
        dest.writeString(this.seckillingTitle);
        dest.writeString(this.endTitle);
        dest.writeLong(this.actLeftStartTime);
        dest.writeLong(this.actLeftTime);
        dest.writeString(this.nextShow);
        dest.writeInt(this.select);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        // writeList records each element's type with its value, which readList in the constructor
        // relies on; this must stay the last write to match that last read.
        dest.writeList(this.goods);
    }
}
