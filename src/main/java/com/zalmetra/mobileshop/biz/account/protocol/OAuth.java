/*
 * Carries the result of an OAuth login between screens: LoginRegisterBaseActivity casts the login
 * call's result to it and passes it to BindPhoneActivity as an intent extra, which needs it to be
 * Parcelable.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuth implements Parcelable{
    public String openId;
    public String nickname;
    public boolean existingUser;

    public OAuth() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the same order the Parcel constructor reads them, with existingUser
        // packed as one byte.
        dest.writeString(this.openId);
        dest.writeString(this.nickname);
        dest.writeByte((byte) (this.existingUser ? 1 : 0));
    }

    protected OAuth(Parcel in) {
        this.openId = in.readString();
        this.nickname = in.readString();
        this.existingUser = in.readByte() != 0;
    }

    public static final Creator<OAuth> CREATOR = new Creator<OAuth>() {
        @Override
        public OAuth createFromParcel(Parcel source) {
            return new OAuth(source);
        }

        @Override
        public OAuth[] newArray(int size) {
            return new OAuth[size];
        }
    };
}
