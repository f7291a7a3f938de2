/*
 * One chat message in a live room. parseData fills the sender's id, nickname and logo and the text
 * from the object passed to it, while parseExtra takes nothing from its object. All six strings,
 * including the two private extras, pass through a Parcel in the order userId, logo, nickname,
 * content, extra1, extra2, which the Parcel constructor mirrors.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveChatMessage extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveChatMessage> CREATOR = new Parcelable.Creator<LiveChatMessage>() {
        @Override
        public final LiveChatMessage createFromParcel(Parcel parcel) {
            return new LiveChatMessage(parcel);
        }

        @Override
        public final LiveChatMessage[] newArray(int i) {
            return new LiveChatMessage[i];
        }
    };
    public String content;
    private String extra1;
    private String extra2;
    public String logo;
    public String nickname;
    public String userId;

    @Override
    final void parseData(JSONObject json) {
        // A null object leaves the four fields unchanged; missing keys become empty strings.
        if (json != null) {
            this.userId = json.optString("user_id");
            this.nickname = json.optString("nickname");
            this.logo = json.optString("logo");
            this.content = json.optString("content");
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
        // This order differs from parseData's (logo comes before nickname); only matching the
        // Parcel constructor matters.
        parcel.writeString(this.userId);
        parcel.writeString(this.logo);
        parcel.writeString(this.nickname);
        parcel.writeString(this.content);
        parcel.writeString(this.extra1);
        parcel.writeString(this.extra2);
    }

    public LiveChatMessage() {
    }

    protected LiveChatMessage(Parcel parcel) {
        this.userId = parcel.readString();
        this.logo = parcel.readString();
        this.nickname = parcel.readString();
        this.content = parcel.readString();
        this.extra1 = parcel.readString();
        this.extra2 = parcel.readString();
    }
}
