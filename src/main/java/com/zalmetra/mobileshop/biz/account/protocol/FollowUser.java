/*
 * Adds a following flag to User, filled from the same "follow" key the parent reads, and appends
 * it after the parent's parcel data so CREATOR can rebuild the full object.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FollowUser extends User {

    public boolean following;

    @Override
    public void fromJson(JSONObject jo) {
        if (jo == null) {
            return;
        }
        super.fromJson(jo);

        // Any nonzero "follow" value counts here, so 2 gives following true while the parent's
        // followed, which tests == 1, stays false.
        following = jo.optInt("follow") != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.following ? 1 : 0));
    }

    public FollowUser() {
    }

    protected FollowUser(Parcel in) {
        super(in);
        this.following = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FollowUser> CREATOR = new Parcelable.Creator<FollowUser>() {
        @Override
        public FollowUser createFromParcel(Parcel source) {
            return new FollowUser(source);
        }

        @Override
        public FollowUser[] newArray(int size) {
            return new FollowUser[size];
        }
    };
}
