/*
 * Parses a flash-sale page response into session groups, a flat goods list, a tint color and
 * banner settings. fromJson builds one SeckillGroup per seckill_list entry, then flattens the data
 * arrays of every preferential_list entry into goods, so two entries with 3 and 2 items give 5
 * goods. Both lists start empty and fromJson only appends, so parsing twice into one instance
 * keeps the earlier entries.
 */
package com.zalmetra.mobileshop.protocol.net.seckill;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.ui.UIColor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillDetail implements Parcelable {
    public List<SeckillGroup> groups = new ArrayList<>();
    public List<SeckillGoods> goods = new ArrayList<>();


    public UIColor tintColor;
    public float ratio;             // 占比
    public String bgImg;            // 背景图
    public String action;           // 点击动作

    public SeckillDetail(){}

    protected SeckillDetail(Parcel in) {
    }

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





    public  final void fromJson(JSONObject result) {
        if (result == null) return;

        JSONArray seckill = result.optJSONArray("seckill_list");
        if (seckill != null) {
            for (int j = 0; j < seckill.length(); j++) {
                SeckillGroup seckillGroupList = new SeckillGroup();
                seckillGroupList.fromJson(seckill.optJSONObject(j));
                groups.add(seckillGroupList);
            }
        }

        JSONArray preferential_list = result.optJSONArray("preferential_list");
        if (preferential_list != null) {
            for (int i = 0; i < preferential_list.length(); i++) {
                JSONObject preferentialObj = preferential_list.optJSONObject(i);
                JSONArray arrayItem = preferentialObj.optJSONArray("data");
                if (arrayItem != null) {
                    for (int j = 0; j < arrayItem.length(); j++) {
                        SeckillGoods goodsItem = new SeckillGoods();
                        goodsItem.parseJson(arrayItem.optJSONObject(j));
                        goods.add(goodsItem);
                    }
                }
            }
        }

        // optString gives "" for a missing key; when UIColor.fromString returns null for that or
        // any other value, the fixed default color below is used instead.
        tintColor = UIColor.fromString(result.optString("tint_color"));
        if (tintColor == null) {
            tintColor = UIColor.fromString("#EA4141");
        }

        JSONObject dailySurprise = result.optJSONObject("preferential");
        if (dailySurprise != null) {
            // optDouble returns NaN when ratio is missing or not numeric, and the cast keeps NaN;
            // when preferential is absent, ratio, bgImg and action keep their previous values.
            ratio = (float)dailySurprise.optDouble("ratio");
            bgImg = dailySurprise.optString("bg_img");
            action = dailySurprise.optString("action");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
