/*
 * Holds pop-up data with a money string, a private action string, and a string map copied from the
 * JSON object "boot_ad_extend". The static fromJson builds an instance and returns null for input
 * that CommonUtils.isEmpty reports as empty. writeToParcel writes the map as a count followed by
 * key and value pairs, which the Parcel constructor reads back in the same sequence.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NewGuyPopInfo implements Parcelable {
    public String money;
    private String action;
    /**
     * After fromJson or the Parcel constructor this map is not null, though it may be empty.
     */
    public Map<String, String> bootAdExtend;

    public static NewGuyPopInfo fromJson(JSONObject json) {
        // What counts as empty is decided by CommonUtils.isEmpty. For such input no instance is
        // built and null is returned.
        if (anetwork.channel.h.CommonUtils.isEmpty(json)) {
            return null;
        }

        NewGuyPopInfo data = new NewGuyPopInfo();
        data.money = json.optString("money");
        data.action = json.optString("action");
        // Created before the "boot_ad_extend" check, so a missing or empty object still leaves an
        // empty map instead of null.
        data.bootAdExtend = new HashMap<>();
        JSONObject adExtend = json.optJSONObject("boot_ad_extend");
        if (!anetwork.channel.h.CommonUtils.isEmpty(adExtend)) {
            Iterator<String> iterator = adExtend.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString gives the value's string form, so a number 5 is stored as "5".
                data.bootAdExtend.put(key, adExtend.optString(key));
            }
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.money);
        dest.writeString(this.action);
        // Writes the size and then a key and a value for each entry: two entries give 2, k1, v1,
        // k2, v2. The Parcel constructor depends on the count coming first.
        dest.writeInt(this.bootAdExtend.size());
        for (Map.Entry<String, String> entry : this.bootAdExtend.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public NewGuyPopInfo() {
    }

    protected NewGuyPopInfo(Parcel in) {
        this.money = in.readString();
        this.action = in.readString();
        int bootAdExtendSize = in.readInt();
        // Presized with the count read from the parcel, then filled with exactly that many pairs.
        this.bootAdExtend = new HashMap<>(bootAdExtendSize);
        for (int i = 0; i < bootAdExtendSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.bootAdExtend.put(key, value);
        }
    }

    public static final Creator<NewGuyPopInfo> CREATOR = new Creator<NewGuyPopInfo>() {
        private static NewGuyPopInfo create(Parcel parcel) {
            return new NewGuyPopInfo(parcel);
        }

        private static NewGuyPopInfo[] createArray(int i) {
            return new NewGuyPopInfo[i];
        }

        @Override
        public final NewGuyPopInfo createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final NewGuyPopInfo[] newArray(int size) {
            return createArray(size);
        }
    };
}
