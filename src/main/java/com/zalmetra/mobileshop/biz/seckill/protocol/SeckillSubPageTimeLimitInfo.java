/*
 * Represents a time-limited sub-page tab holding a list of time-slot groups. Each group is parsed
 * from one element of the "conf" array, and the list is passed through a Parcel as a typed list.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillSubPageTimeLimitInfo extends BaseSeckillSubPageItemInfo {

    public ArrayList<SeckillSubPageTimeLimitGroupInfo> groups = new ArrayList<>();


    public SeckillSubPageTimeLimitInfo() {
    }

    @Override
    public void fromJson(JSONObject page) {
        super.fromJson(page);
        // "conf" must be a JSON array of objects: a missing array leaves conf null, and an element
        // that is not an object passes null to parseJson. Groups are appended, so parsing twice
        // keeps the earlier ones.
        JSONArray conf = page.optJSONArray("conf");
        for (int i = 0; i < conf.length(); ++i) {
            JSONObject c = conf.optJSONObject(i);
            SeckillSubPageTimeLimitGroupInfo g = new SeckillSubPageTimeLimitGroupInfo();
            g.parseJson(c);
            groups.add(g);
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        // writeTypedList stores no class names, so the reader must name the element CREATOR;
        // createTypedArrayList below uses SeckillSubPageTimeLimitGroupInfo.CREATOR for that.
        dest.writeTypedList(groups);
    }

    protected SeckillSubPageTimeLimitInfo(Parcel in) {
        super(in);
        groups = in.createTypedArrayList(SeckillSubPageTimeLimitGroupInfo.CREATOR);
    }

    public static final Creator<SeckillSubPageTimeLimitInfo> CREATOR = new Creator<SeckillSubPageTimeLimitInfo>() {
        @Override
        public SeckillSubPageTimeLimitInfo createFromParcel(Parcel source) {
            return new SeckillSubPageTimeLimitInfo(source);
        }

        @Override
        public SeckillSubPageTimeLimitInfo[] newArray(int size) {
            return new SeckillSubPageTimeLimitInfo[size];
        }
    };
}
