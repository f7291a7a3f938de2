package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Seckill detail: title, discount, theme color and description, plus the current groups and their
 * goods.
 */
public class SeckillDetail implements Parcelable {
    public String title;
    public float discount;
    public UIColor color;
    public String desc;
    /**
     * Both lists start empty, so callers can iterate before any data is loaded.
     */
    public List<SeckillGroup> groups = new ArrayList<>(); // 当前秒杀的场次
    public List<SeckillGoods> goods = new ArrayList<>(); // 当前秒杀的商品

    public SeckillDetail() {}

    /**
     * Reads the answer of Seckill.getMultiSeckillList (the keys of the legacy twin
     * protocol.net.seckill.SeckillDetail): groups from seckill_list, goods flattened from the
     * preferential_list entries' data, the tint colour (default #EA4141) into color and the
     * preferential banner's bg_img, ratio and action into title, discount and desc, the fields
     * TodaySaleActivity reads them from. Appends to the lists; a null object changes nothing.
     */
    public void fromJson(JSONObject result) {
        if (result == null) return;

        JSONArray seckill = result.optJSONArray("seckill_list");
        if (seckill != null) {
            for (int j = 0; j < seckill.length(); j++) {
                SeckillGroup group = new SeckillGroup();
                group.parseJson(seckill.optJSONObject(j));
                groups.add(group);
            }
        }

        JSONArray preferentialList = result.optJSONArray("preferential_list");
        if (preferentialList != null) {
            for (int i = 0; i < preferentialList.length(); i++) {
                JSONObject preferential = preferentialList.optJSONObject(i);
                JSONArray items = preferential == null ? null : preferential.optJSONArray("data");
                if (items != null) {
                    for (int j = 0; j < items.length(); j++) {
                        SeckillGoods item = new SeckillGoods();
                        item.fromSeckillJson(items.optJSONObject(j));
                        goods.add(item);
                    }
                }
            }
        }

        color = UIColor.parse(result.optString("tint_color"));
        if (color == null) {
            color = UIColor.parse("#EA4141");
        }

        JSONObject banner = result.optJSONObject("preferential");
        if (banner != null) {
            discount = (float) banner.optDouble("ratio");
            title = banner.optString("bg_img");
            desc = banner.optString("action");
        }
    }

    protected SeckillDetail(Parcel in) {}

    public static final Creator<SeckillDetail> CREATOR = new Creator<SeckillDetail>() {
        @Override
        public SeckillDetail createFromParcel(Parcel in) {
            return new SeckillDetail(in);
        }

        @Override
        public SeckillDetail[] newArray(int size) {
            return new SeckillDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
