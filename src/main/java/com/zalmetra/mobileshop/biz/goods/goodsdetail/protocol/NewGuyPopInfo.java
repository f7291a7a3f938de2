/*
 * Holds a title, a subtitle and a string-to-string extras map, filled by callers since there is no
 * JSON parser. The map is parceled by hand as a count followed by that many key/value pairs. The
 * Parcel constructor rebuilds a HashMap by reading the same sequence.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class NewGuyPopInfo implements Parcelable {
    public static final Creator<NewGuyPopInfo> CREATOR = new Creator<NewGuyPopInfo>() {
        @Override
        public NewGuyPopInfo createFromParcel(Parcel source) {
            return new NewGuyPopInfo(source);
        }

        @Override
        public NewGuyPopInfo[] newArray(int size) {
            return new NewGuyPopInfo[size];
        }
    };
    /**
     * Must be non-null before writeToParcel runs, because that method calls size() on it.
     */
    public Map<String, String> extras;
    public String subtitle;
    public String title;

    public NewGuyPopInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // The count comes first so the reader knows how many pairs follow. For example, {a=1, b=2}
        // becomes 2, "a", "1", "b", "2", with entries in the map's iteration order.
        dest.writeInt(this.extras.size());
        for (Map.Entry<String, String> entry : this.extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected NewGuyPopInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        int n = in.readInt();
        // n doubles as the initial capacity, and a count of 0 yields an empty map.
        this.extras = new HashMap(n);
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // matching the key-then-value write order.
            this.extras.put(in.readString(), in.readString());
        }
    }
}
