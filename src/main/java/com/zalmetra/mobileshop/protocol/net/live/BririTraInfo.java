/*
 * Holds one task's settings: id, click limit, total count, title, description, expiry and
 * duration. fromJson fills them from JSON and the protected constructor fills them from a Parcel.
 * LiveData builds one from the first started task, and LiveMessageCouponStatus fills one from a
 * message's extra object.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BririTraInfo implements Parcelable {
    public static final Parcelable.Creator<BririTraInfo> CREATOR = new Parcelable.Creator<BririTraInfo>() {
        @Override
        public final BririTraInfo createFromParcel(Parcel parcel) {
            return new BririTraInfo(parcel);
        }

        @Override
        public final BririTraInfo[] newArray(int i) {
            return new BririTraInfo[i];
        }
    };
    public String desc;
    private int duration;
    /**
     * Kept as a long because fromJson reads it with optLong, and writeLong/readLong keep all 64
     * bits.
     */
    public long expireAt;
    public int maxClick;
    public String taskId;
    public String title;
    public int totalCount;

    @Override
    public int describeContents() {
        return 0;
    }

    public BririTraInfo() {
    }

    protected BririTraInfo(Parcel parcel) {
        this.taskId = parcel.readString();
        this.maxClick = parcel.readInt();
        this.totalCount = parcel.readInt();
        this.title = parcel.readString();
        this.desc = parcel.readString();
        this.expireAt = parcel.readLong();
        this.duration = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Seven fields go out in a fixed sequence of types: string, int, int, string, string,
        // long, int. The Parcel constructor reads the same sequence, so any added field must go at
        // the same position in both methods.
        parcel.writeString(this.taskId);
        parcel.writeInt(this.maxClick);
        parcel.writeInt(this.totalCount);
        parcel.writeString(this.title);
        parcel.writeString(this.desc);
        parcel.writeLong(this.expireAt);
        parcel.writeInt(this.duration);
    }

    public final void fromJson(JSONObject json) {
        // A null json leaves every field at its current value, which is null strings and zero
        // numbers on a new object. Missing keys give empty strings and zeros from the opt getters.
        if (json != null) {
            this.taskId = json.optString("task_id");
            this.title = json.optString("title");
            this.desc = json.optString("desc");
            this.maxClick = json.optInt("max_click");
            this.totalCount = json.optInt("total_count");
            this.expireAt = json.optLong("expire_at");
            this.duration = json.optInt("duration");
        }
    }
}
