/*
 * Base account model shared by the follow and recommendation subclasses: fromJson copies a server
 * JSON object into public fields, the Parcel constructor and writeToParcel move the same fields
 * through a Parcel in one fixed order, and equality rests on userId alone so instances with the
 * same id match in sets and maps.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmetra.mobileshop.R;

import org.json.JSONObject;

public class User implements Parcelable {
    public String userId;
    public String username;
    public String displayName = "";
    public String phone;
    public String imgUrl = "";
    public String gender;
    public String birthday;
    public String profile;
    public int postDigCount;
    public int joinTopicCount;
    public int followCount;
    public int fansCount;
    public int postCount;
    public boolean followed;
    public String perProfile;
    public String levelIcon = "";
    public String levelBadgeIcon = "";
    public String action;
    /**
     * Kept private behind a getter and setter; fromJson sets it from "is_phone_need_verify".
     */
    private boolean phoneNeedVerify = false;
    public String verifyPhone;

    public User() {
    }

    public void fromJson(JSONObject jo) {
        if (jo == null) {
            return;
        }
        // An empty or missing "user_id" leaves any userId already set untouched, so reparsing a
        // partial object keeps the id.
        String s = jo.optString("user_id");
        if (!TextUtils.isEmpty(s)) {
            userId = s;
        }

        // optString returns an empty string for missing keys, so these fields become "" rather
        // than null; imgUrl passes that default explicitly.
        username = jo.optString("username");
        imgUrl = jo.optString("imgurl", "");
        phone = jo.optString("phone");
        gender = jo.optString("gender");
        displayName = jo.optString("display_name");
        profile = jo.optString("profile");
        postDigCount = jo.optInt("post_dig_count");
        joinTopicCount = jo.optInt("join_topic_count");
        followCount = jo.optInt("follow_count");
        fansCount = jo.optInt("fans_count");
        postCount = jo.optInt("post_count");
        perProfile = jo.optString("per_profile");
        // Only exactly 1 counts as followed; 0, a missing key or any other number gives false.
        followed = jo.optInt("follow") == 1;
        levelIcon = jo.optString("level_ico");
        levelBadgeIcon = jo.optString("level_badge_ico");
        birthday = jo.optString("birthday");
        phoneNeedVerify = jo.optInt("is_phone_need_verify") == 1;
        verifyPhone = jo.optString("verify_phone");
        action = jo.optString("action");
    }

    /**
     * Returns the localised label for "male" or "female" and an empty string for anything else,
     * including null.
     */
    public String getGenderText(Context context) {
        if ("male".equals(gender)) {
            return context.getResources().getString(R.string.profile_sex_male);
        } else if ("female".equals(gender)) {
            return context.getResources().getString(R.string.profile_sex_female);
        }

        return "";
    }

    public boolean isFemale() {
        return !TextUtils.isEmpty(gender) && gender.equals("female");
    }

    public boolean isMale() {
        return !TextUtils.isEmpty(gender) && gender.equals("male");
    }

    public boolean isPhoneNeedVerify() {
        return phoneNeedVerify;
    }

    @Override
    public boolean equals(Object o) {
        // Only userId is compared, and only when this side has a non-empty one; two Users with id
        // "42" are equal even if every other field differs.
        return o instanceof User && !TextUtils.isEmpty(userId) && userId.equals(((User) o).userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, so equal Users share a hash code; a null id
        // gives 0.
        return userId != null ? userId.hashCode() : 0;
    }

    public void setPhoneNeedVerify(boolean phoneNeedVerify) {
        this.phoneNeedVerify = phoneNeedVerify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a wire format shared with the Parcel constructor and subclasses append
        // after it, so inserting or moving a field, such as birthday which sits after
        // levelBadgeIcon rather than near gender, must be done in both places.
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.displayName);
        dest.writeString(this.phone);
        dest.writeString(this.imgUrl);
        dest.writeString(this.gender);
        dest.writeString(this.profile);
        dest.writeInt(this.postDigCount);
        dest.writeInt(this.joinTopicCount);
        dest.writeInt(this.followCount);
        dest.writeInt(this.fansCount);
        dest.writeInt(this.postCount);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.perProfile);
        dest.writeString(this.levelIcon);
        dest.writeString(this.levelBadgeIcon);
        dest.writeString(this.birthday);
        dest.writeString(this.action);
        dest.writeByte(this.phoneNeedVerify ? (byte) 1 : (byte) 0);
        dest.writeString(this.verifyPhone);
    }

    /**
     * Parses straight from JSON; a null object leaves every field at its declared default.
     */
    public User(JSONObject jo) {
        fromJson(jo);
    }

    protected User(Parcel in) {
        this.userId = in.readString();
        this.username = in.readString();
        this.displayName = in.readString();
        this.phone = in.readString();
        this.imgUrl = in.readString();
        this.gender = in.readString();
        this.profile = in.readString();
        this.postDigCount = in.readInt();
        this.joinTopicCount = in.readInt();
        this.followCount = in.readInt();
        this.fansCount = in.readInt();
        this.postCount = in.readInt();
        this.followed = in.readByte() != 0;
        this.perProfile = in.readString();
        this.levelIcon = in.readString();
        this.levelBadgeIcon = in.readString();
        this.birthday = in.readString();
        this.action = in.readString();
        this.phoneNeedVerify = in.readByte() != 0;
        this.verifyPhone = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
