/*
 * Models a user profile that is filled from a JSON object, compared by user id and carried between
 * components through Parcel. fromJson can be re-run on an existing object to refresh it. Gender
 * stays as the raw strings "male" or "female", which the helpers turn into an icon or display
 * text, or recover from display text.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zalmetra.mobileshop.R;

import org.json.JSONObject;

public class User implements Parcelable {
    public String userId;
    public String username;
    public String imgUrl = "";
    public String levelIco = "";
    public String levelBadgeIco = "";
    public String perProfile;
    public String displayName;
    public String phone;
    public String gender;
    public String birthday;
    private String profile;
    /**
     * Stays false until fromJson sees is_phone_need_verify equal to 0 or markPhoneVerified is
     * called.
     */
    private boolean phoneVerified = false;
    public String verifyPhone;  //已验证手机号
    public int postDigCount;
    public int followCount;
    public int fansCount;
    public int postCount;
    public int joinTopicCount;
    public boolean following;

    public User() {
    }

    public User(JSONObject json) {
        fromJson(json);
    }

    /**
     * The field order here must mirror writeToParcel exactly. FollowUser and UserInfo append their
     * own fields after these.
     */
    protected User(Parcel in) {
        userId = in.readString();
        username = in.readString();
        displayName = in.readString();
        phone = in.readString();
        imgUrl = in.readString();
        gender = in.readString();
        profile = in.readString();
        postDigCount = in.readInt();
        joinTopicCount = in.readInt();
        followCount = in.readInt();
        fansCount = in.readInt();
        postCount = in.readInt();
        following = in.readByte() != 0;
        perProfile = in.readString();
        levelIco = in.readString();
        levelBadgeIco = in.readString();
        birthday = in.readString();
        phoneVerified = in.readByte() != 0;
        verifyPhone = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public final boolean isPhoneVerified() {
        return phoneVerified;
    }

    public final boolean isMale() {
        // TextUtils.isEmpty guards against null, so a user with no gender is neither male nor
        // female.
        return !TextUtils.isEmpty(gender) && gender.equals("male");
    }

    public final boolean isFemale() {
        return !TextUtils.isEmpty(gender) && gender.equals("female");
    }

    public void fromJson(JSONObject json) {
        if (json == null) return;

        // An empty or missing user_id keeps the current userId, so refreshing from a partial
        // response does not drop the identity that equals and hashCode depend on.
        String tempUserID = json.optString("user_id");
        if (!TextUtils.isEmpty(tempUserID)) {
            userId = tempUserID;
        }
        username = json.optString("username");
        imgUrl = json.optString("imgurl", "");
        phone = json.optString("phone");
        gender = json.optString("gender");
        displayName = json.optString("display_name");
        profile = json.optString("profile");
        postDigCount = json.optInt("post_dig_count");
        joinTopicCount = json.optInt("join_topic_count");
        followCount = json.optInt("follow_count");
        fansCount = json.optInt("fans_count");
        postCount = json.optInt("post_count");
        perProfile = json.optString("per_profile");
        // Only an exact 1 counts as following; 0, 2 or a missing key all give false.
        following = json.optInt("follow") == 1;
        levelIco = json.optString("level_ico");
        levelBadgeIco = json.optString("level_badge_ico");
        birthday = json.optString("birthday");
        // The key has inverted meaning, and a missing key defaults to 1, so only an explicit 0
        // marks the phone verified. For example, {"is_phone_need_verify":0} gives true, while {}
        // gives false.
        phoneVerified = json.optInt("is_phone_need_verify", 1) == 0;
        verifyPhone = json.optString("verify_phone");
    }

    public final void markPhoneVerified() {
        phoneVerified = true;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on userId alone, so a FollowUser and a UserInfo with the same id are
        // equal. A null or empty id on this side gives false.
        return obj instanceof User && !TextUtils.isEmpty(this.userId) && this.userId.equals(((User) obj).userId);
    }

    @Override
    public int hashCode() {
        // Hashes only userId so that it agrees with equals; a null id hashes to 0.
        return userId != null ? userId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1/0 bytes, and strings may be null and come back as null.
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(displayName);
        dest.writeString(phone);
        dest.writeString(imgUrl);
        dest.writeString(gender);
        dest.writeString(profile);
        dest.writeInt(postDigCount);
        dest.writeInt(joinTopicCount);
        dest.writeInt(followCount);
        dest.writeInt(fansCount);
        dest.writeInt(postCount);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeString(perProfile);
        dest.writeString(levelIco);
        dest.writeString(levelBadgeIco);
        dest.writeString(birthday);
        dest.writeByte((byte) (phoneVerified ? 1 : 0));
        dest.writeString(verifyPhone);
    }

    //性别图标
    public final Drawable getSexIcon(Context context) {
        // A null or empty gender gives no icon, "male" gives the male drawable, and every other
        // non-empty value gets the female drawable.
        if (TextUtils.isEmpty(gender)) {
            return null;
        } else if (gender.equals("male")) {
            return ContextCompat.getDrawable(context, R.drawable.ic_sex_male);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.ic_sex_female);
        }
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getBirthday() {
        return birthday;
    }

    //性别文字
    public final String getSexText(Context context) {
        // Uses the same branching as getSexIcon: a fixed literal when there is no gender, the male
        // string resource for "male", and the female resource for anything else.
        if (TextUtils.isEmpty(gender)) {
            return "未设置";
        } else if (gender.equals("male")) {
            return context.getResources().getString(R.string.profile_sex_male);
        } else {
            return context.getResources().getString(R.string.profile_sex_female);
        }
    }

    /**
     * Reverses getSexText by comparing the shown label against the localized female and male
     * strings. It returns "female", "male", or "unknown" for empty or unmatched text, so passing
     * the female resource text returns "female".
     */
    public static String convertSex(Context context, String gender) {
        if (TextUtils.isEmpty(gender)) {
            return "unknown";
        }

        if (gender.equals(context.getString(R.string.profile_sex_female))) {
            return "female";
        } else if (gender.equals(context.getString(R.string.profile_sex_male))) {
            return "male";
        }

        return "unknown";
    }
}
