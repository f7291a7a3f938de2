/*
 * Carries one live room's details across a Parcel: writeToParcel flattens the public fields in a
 * fixed order, the protected constructor reads them back in that same order, and CREATOR is what
 * Android calls to rebuild an instance or an array of them. Nothing is parsed here; the fields are
 * plain public values that other code fills in.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live studio of a live room (Live.getStudioByRoomId live_studio) and its message server;
 * LiveApi fills it.
 */
public class LiveRoomInfo implements Parcelable {
    public String roomId;
    public String roomName;
    public String liveSrcUrl;
    public String roomAbstract;
    public String livePosition;
    public String startTime;
    public String stopTime;
    public String liveSrcName;
    /**
     * Sent as a single byte, because writeToParcel writes it as 1 or 0.
     */
    public boolean isPlaying;
    public int onlineUsers;
    public String host;
    public String port;
    /**
     * The host, port and protocol are all strings, so port is never parsed here.
     */
    public String protocol;

    public LiveRoomInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(liveSrcUrl);
        dest.writeString(roomAbstract);
        dest.writeString(livePosition);
        dest.writeString(startTime);
        dest.writeString(stopTime);
        dest.writeString(liveSrcName);
        // Written as 1 for true and 0 for false; the Parcel constructor reads any nonzero byte
        // back as true.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(onlineUsers);
        dest.writeString(host);
        dest.writeString(port);
        dest.writeString(protocol);
    }

    /**
     * Must read the same types in the same order as writeToParcel. A field added to one method and
     * not the other shifts every later read.
     */
    protected LiveRoomInfo(Parcel in) {
        roomId = in.readString();
        roomName = in.readString();
        liveSrcUrl = in.readString();
        roomAbstract = in.readString();
        livePosition = in.readString();
        startTime = in.readString();
        stopTime = in.readString();
        liveSrcName = in.readString();
        isPlaying = in.readByte() != 0;
        onlineUsers = in.readInt();
        host = in.readString();
        port = in.readString();
        protocol = in.readString();
    }

    public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
        @Override
        public LiveRoomInfo createFromParcel(Parcel source) {
            return new LiveRoomInfo(source);
        }

        @Override
        public LiveRoomInfo[] newArray(int size) {
            return new LiveRoomInfo[size];
        }
    };
}
