/*
 * Adds a follow flag to the parsed user profile. The flag is read from the same JSON object and
 * parceled after the inherited fields.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.os.Parcel;

import org.json.JSONObject;

public class FollowUser extends User {

    public boolean followed;

    public FollowUser() {
    }

    protected FollowUser(Parcel in) {
        super(in);
        // This is read last, matching the byte that writeToParcel writes after the parent's
        // fields.
        followed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (followed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowUser> CREATOR = new Creator<FollowUser>() {
        @Override
        public FollowUser createFromParcel(Parcel in) {
            return new FollowUser(in);
        }

        @Override
        public FollowUser[] newArray(int size) {
            return new FollowUser[size];
        }
    };

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        super.fromJson(json);
        // Any nonzero "follow" sets this flag, while the inherited following needs exactly 1. A
        // value of 2 gives followed true and following false.
        followed = json.optInt("follow") != 0;
    }
}
