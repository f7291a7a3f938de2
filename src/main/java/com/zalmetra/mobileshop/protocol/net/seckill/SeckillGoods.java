/*
 * Extends SimpleGoods with flash-sale fields: remaining share, tag, reminder and prediction flags,
 * group id, status, time window, discount and up to three display names. parseJson lets
 * SimpleGoods parse the shared fields first, then reads its own keys from the same object. The
 * parcel pair writes the SimpleGoods part first and appends this class's fields in one order, and
 * CREATOR hands back SeckillGoods instances under the SimpleGoods type.
 */
package com.zalmetra.mobileshop.protocol.net.seckill;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀商品
 */

public class SeckillGoods extends SimpleGoods {
    public int remainPer;   // 剩余百分比
    public String secDesc;  // 标签
    public boolean isRemind; // 是否预约
    public String seckillGroupId; // 秒杀组id
    private int status;
    public long beginTime;
    private long endTime;
    public String discountAmount;      // 立减金额
    public boolean selected;
    private String[] showNames = new String[3];
    private String date;
    private boolean isPredict; // 是否是预约商品

    public SeckillGoods() { }

    /**
     * super(in) must run first because writeToParcel calls super.writeToParcel before writing
     * these fields; each read below matches one write there, with booleans stored as a byte where
     * any non-zero value reads as true.
     */
    protected SeckillGoods(Parcel in) {
        super(in);
        this.showNames = in.createStringArray();
        this.remainPer = in.readInt();
        this.secDesc = in.readString();
        this.isRemind = in.readByte() != 0;
        this.seckillGroupId = in.readString();
        this.status = in.readInt();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.discountAmount = in.readString();
        this.selected = in.readByte() != 0;
        this.date = in.readString();
        this.isPredict = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.showNames);
        dest.writeInt(this.remainPer);
        dest.writeString(this.secDesc);
        dest.writeByte(this.isRemind ? (byte) 1 : (byte) 0);
        dest.writeString(this.seckillGroupId);
        dest.writeInt(this.status);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.discountAmount);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.date);
        dest.writeByte(this.isPredict ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SimpleGoods> CREATOR = new Parcelable.Creator<SimpleGoods>() {
        @Override
        public SimpleGoods createFromParcel(Parcel source) {
            return new SeckillGoods(source);
        }

        @Override
        public SimpleGoods[] newArray(int size) {
            return new SeckillGoods[size];
        }
    };

    public final void parseJson( JSONObject obj) {
        if(obj == null) return;
        super.fromJson(obj);
        remainPer           = obj.optInt("remain_per");
        secDesc             = obj.optString("sec_desc");
        // Only the value 1 counts as true; 0, 2 or a missing key all give false, and is_predict
        // below follows the same rule.
        isRemind            = obj.optInt("is_remind") == 1 ? true : false;
        seckillGroupId      = obj.optString("seckill_group_id");
        status              = obj.optInt("status", 0);
        beginTime           = obj.optLong("begin_time");
        endTime             = obj.optLong("end_time");
        discountAmount      = obj.optString("discount_amount");

        JSONArray goodsShowNames = obj.optJSONArray("goods_show_name");
        if (null != goodsShowNames) {
            // Copies at most three names, bounded by both lengths: a five-name array fills only
            // slots 0 to 2, while a two-name array leaves slot 2 at its earlier value, null on a
            // fresh object.
            for (int i = 0; i < goodsShowNames.length() && i < showNames.length; i++) {
                String name = goodsShowNames.optString(i);
                showNames[i] = name != null ? name : "";
            }
        }
        date = obj.optString("date");
        isPredict = obj.optInt("is_predict") == 1;
    }
}
