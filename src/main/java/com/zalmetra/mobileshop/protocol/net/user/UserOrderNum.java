/*
 * Keeps four order counters that are parsed from flat JSON keys, zeroed by reset, and carried as a
 * Parcelable nested inside UserInfo's parcel.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserOrderNum implements Parcelable {
    public int pendingPay;          //	 待付款单数	             await_pays	Integer
    public int shipped;             //	 待发货单数	            shippeds	Integer
    public int awaitReceive;        //	 待收货单数	             await_received	Integer
    public int awaitComment;        //	 待评价单数	             await_comment	Integer

    /**
     * UserInfo passes its whole top-level user object here, so these keys sit beside the profile
     * fields rather than in a nested object. Missing keys read as 0.
     */
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        pendingPay = json.optInt("await_pays");
        shipped = json.optInt("shippeds");
        awaitReceive = json.optInt("await_received");
        awaitComment = json.optInt("await_comment");
    }

    /**
     * Called from UserInfo.clear, and sets each counter to 0 without needing any JSON.
     */
    public final void reset() {
        pendingPay = 0;
        shipped = 0;
        awaitComment = 0;
        awaitReceive = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pendingPay);
        dest.writeInt(shipped);
        dest.writeInt(awaitReceive);
        dest.writeInt(awaitComment);
    }

    public UserOrderNum() {
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: pendingPay, shipped,
     * awaitReceive, awaitComment.
     */
    protected UserOrderNum(Parcel in) {
        pendingPay = in.readInt();
        shipped = in.readInt();
        awaitReceive = in.readInt();
        awaitComment = in.readInt();
    }

    public static final Creator<UserOrderNum> CREATOR = new Creator<UserOrderNum>() {
        @Override
        public UserOrderNum createFromParcel(Parcel in) {
            return new UserOrderNum(in);
        }

        @Override
        public UserOrderNum[] newArray(int size) {
            return new UserOrderNum[size];
        }
    };
}
