/*
 * Describes one house entry for a goods item, including whether it is selected and the promotions
 * tied to it. fromJson fills the fields from JSON and builds GoodsActivityInfo entries from the
 * nested promote_panel.activities array. writeToParcel and the Parcel constructor share a single
 * field order that ends with the activity list.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsHouse implements Parcelable {
    public String houseId;
    public String houseName;
    private String residueCount;
    public boolean selected;
    private String activityDesc;
    public String postFreeTips;
    public List<GoodsActivityInfo> activities = new ArrayList<>();

    public GoodsHouse() {
    }

    protected GoodsHouse(Parcel in) {
        this.houseId = in.readString();
        this.houseName = in.readString();
        this.residueCount = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.selected = in.readByte() != 0;
        this.activityDesc = in.readString();
        this.postFreeTips = in.readString();
        this.activities = in.createTypedArrayList(GoodsActivityInfo.CREATOR);
    }

    public final void fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        houseId = jsonObject.optString("house_id");
        houseName = jsonObject.optString("house_name");
        this.residueCount = jsonObject.optString("residue_count");
        // Only is_selected equal to 1 marks the house selected.
        this.selected = jsonObject.optInt("is_selected") == 1;
        this.activityDesc = jsonObject.optString("activity_desc");
        this.postFreeTips = jsonObject.optString("post_free_tips");
        // Activities sit one level down, under promote_panel; without that object or its
        // activities array the list is left as it was.
        JSONObject promotedPanel = jsonObject.optJSONObject("promote_panel");
        if (promotedPanel != null) {
            JSONArray actArray = promotedPanel.optJSONArray("activities");
            if (actArray != null) {
                for (int i = 0; i < actArray.length(); i++) {
                    JSONObject obj = actArray.optJSONObject(i);
                    GoodsActivityInfo activity = new GoodsActivityInfo(obj);
                    // Entries are appended to whatever activities already holds, so a second
                    // fromJson on the same object adds to the earlier ones; SimpleGoods creates a
                    // new GoodsHouse for each entry.
                    activities.add(activity);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.houseId);
        dest.writeString(this.houseName);
        dest.writeString(this.residueCount);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.activityDesc);
        dest.writeString(this.postFreeTips);
        dest.writeTypedList(this.activities);
    }

    public static final Creator<GoodsHouse> CREATOR = new Creator<GoodsHouse>() {
        @Override
        public GoodsHouse createFromParcel(Parcel in) {
            return new GoodsHouse(in);
        }

        @Override
        public GoodsHouse[] newArray(int size) {
            return new GoodsHouse[size];
        }
    };


}
