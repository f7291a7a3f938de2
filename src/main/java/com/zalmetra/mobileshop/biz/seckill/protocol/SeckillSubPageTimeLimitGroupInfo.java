/*
 * Extends SeckillGroup with activity ids, a position id and goods ids, reducing each id array to
 * one colon-joined string, and appends these three strings after the SeckillGroup parcel data.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import text.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillSubPageTimeLimitGroupInfo extends SeckillGroup {
    public String activityIds;
    public String positionId;
    public String goodsIds;

    public SeckillSubPageTimeLimitGroupInfo() {
        activityIds = "";
        positionId = "";
        goodsIds = "";
    }

    @Override
    public void parseJson(JSONObject g) {
        super.parseJson(g);
        // Empty entries are dropped, and a separator goes in only before an id that follows one
        // already kept: ["5","","7"] gives "5:7". When the array is absent, activityIds keeps its
        // previous value, which is "" on a new object.
        JSONArray ids = g.optJSONArray("activity_ids");
        if (null != ids) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length(); ++i) {
                String s = ids.optString(i);
                if (!StringUtils.isEmpty(s)) {
                    if (sb.length() > 0)
                        sb.append(':');
                    sb.append(s);
                }
            }
            activityIds = sb.toString();
        }
        // optString without a default returns "" when position_id is missing.
        positionId = g.optString("position_id");
        // Goods ids follow the same joining rule, with ids reused for the second array.
        ids = g.optJSONArray("goods_ids");
        if (null != ids) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length(); ++i) {
                String s = ids.optString(i);
                if (!StringUtils.isEmpty(s)) {
                    if (sb.length() > 0)
                        sb.append(':');
                    sb.append(s);
                }
            }
            goodsIds = sb.toString();
        }
    }


    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SeckillGroup's fields come first and are read back through super(in), so these three
        // strings must follow in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(activityIds);
        dest.writeString(positionId);
        dest.writeString(goodsIds);
    }

    protected SeckillSubPageTimeLimitGroupInfo(Parcel in) {
        super(in);
        activityIds = in.readString();
        positionId = in.readString();
        goodsIds = in.readString();
    }

    /**
     * Declared again here so that typed lists of this class, such as the one in
     * SeckillSubPageTimeLimitInfo, rebuild this subclass rather than a plain SeckillGroup.
     */
    public static final Creator<SeckillSubPageTimeLimitGroupInfo> CREATOR = new Creator<SeckillSubPageTimeLimitGroupInfo>() {
        @Override
        public SeckillSubPageTimeLimitGroupInfo createFromParcel(Parcel source) {
            return new SeckillSubPageTimeLimitGroupInfo(source);
        }

        @Override
        public SeckillSubPageTimeLimitGroupInfo[] newArray(int size) {
            return new SeckillSubPageTimeLimitGroupInfo[size];
        }
    };
}
