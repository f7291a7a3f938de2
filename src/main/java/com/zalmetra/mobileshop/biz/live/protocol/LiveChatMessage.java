/*
 * Carries one chat message, which LiveMessage.parse builds for both the "chat" and "user_join"
 * types. parseData fills the sender and text from task_data, and the Parcelable part moves the
 * message between components.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 聊天消息
 */

public class LiveChatMessage extends LiveMessage implements Parcelable {
    public String userId;//  用户id
    public String logo;//    头像地址
    public String nickname;// 用户昵称
    public String content;//  发言内容

    /**
     * These are never set by parsing; they are only carried through the parcel, after the four
     * parsed fields.
     */
    public String extraFirst;
    public String extraSecond;

    public LiveChatMessage() {

    }

    @Override
    void parseData(JSONObject object) {
        // A missing task_data object leaves all four fields null. If the object is present but a
        // key is missing, that field gets an empty string.
        if (object == null) return;
        userId = object.optString("user_id");
        nickname = object.optString("nickname");
        logo = object.optString("logo");
        content = object.optString("content");
    }

    @Override
    void parseConfig(JSONObject object) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (userId, logo, nickname, content, then the extras) differs from the
        // parse order but must match the Parcel constructor exactly. The base type and duration
        // are not written, so a rebuilt message has them as null and 0.
        dest.writeString(this.userId);
        dest.writeString(this.logo);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeString(this.extraFirst);
        dest.writeString(this.extraSecond);
    }

    protected LiveChatMessage(Parcel in) {
        this.userId = in.readString();
        this.logo = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        this.extraFirst = in.readString();
        this.extraSecond = in.readString();
    }

    public static final Parcelable.Creator<LiveChatMessage> CREATOR = new Parcelable.Creator<LiveChatMessage>() {
        @Override
        public LiveChatMessage createFromParcel(Parcel source) {
            return new LiveChatMessage(source);
        }

        @Override
        public LiveChatMessage[] newArray(int size) {
            return new LiveChatMessage[size];
        }
    };
}
