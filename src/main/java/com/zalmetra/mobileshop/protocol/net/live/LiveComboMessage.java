/*
 * A live-room combo message carrying a user name, a logo, a user id and combo text, all taken by
 * parseData from the object passed in. parseExtra reads nothing. The four strings go through a
 * Parcel as userId, logo, userName, combo, the same order the Parcel constructor reads them.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveComboMessage extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveComboMessage> CREATOR = new Parcelable.Creator<LiveComboMessage>() {
        @Override
        public final LiveComboMessage createFromParcel(Parcel parcel) {
            return new LiveComboMessage(parcel);
        }

        @Override
        public final LiveComboMessage[] newArray(int i) {
            return new LiveComboMessage[i];
        }
    };
    /**
     * Kept as the string returned by optString; no numeric parsing is done here.
     */
    public String combo;
    public String logo;
    private String userId;
    public String userName;

    @Override
    final void parseData(JSONObject json) {
        // Null input leaves all fields as they were.
        if (json != null) {
            this.userName = json.optString("user_name");
            this.logo = json.optString("logo");
            this.userId = json.optString("user_id");
            this.combo = json.optString("combo");
        }
    }

    @Override
    final void parseExtra(JSONObject json) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // userId is private but still travels through the Parcel, so its value survives a round
        // trip.
        parcel.writeString(this.userId);
        parcel.writeString(this.logo);
        parcel.writeString(this.userName);
        parcel.writeString(this.combo);
    }

    public LiveComboMessage() {
    }

    protected LiveComboMessage(Parcel parcel) {
        this.userId = parcel.readString();
        this.logo = parcel.readString();
        this.userName = parcel.readString();
        this.combo = parcel.readString();
    }
}
