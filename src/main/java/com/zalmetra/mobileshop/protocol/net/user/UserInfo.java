/*
 * Keeps the current user's extended profile in one shared instance, created lazily by getInstance.
 * fromJson layers score, counters, order numbers and the express list over the base profile. It
 * then sets the cart count, posts a bus event and hands the raw JSON to saveToCache. loadFromCache
 * feeds stored text back through fromJson, and clear blanks fields and calls clearCache.
 * isSameUser and isCurrentUser compare ids against this instance.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.os.Parcel;
import android.text.TextUtils;

import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.protocol.net.address.Address2;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends User {
    public String adImg;
    private int score;            //	   int	分数
    private String pointsToCash = "0";    //	   积分抵现金
    public String inviter;            //	   string	邀请人
    private boolean cannotInvite;
    private int collectCount;        //	   int	收藏数
    private int brandCount;            //	   int	关注品牌数
    private int commentCount;        //	   int	评论数
    public int couponCount;        //	   int	优惠券数
    public UserOrderNum orderNum;
    public boolean nicknameSet = false;
    public String level;
    public String group;
    public boolean identified = false;
    public boolean weixinSet = false;
    /**
     * Replaced only when a response contains order_express_list. The list is not parceled, so a
     * copy made through Parcel starts with an empty list.
     */
    public List<Address2> expressList = new ArrayList<>();

    private static UserInfo instance;

    private UserInfo() {
        orderNum = new UserOrderNum();
    }

    /**
     * Reads the subclass fields in writeToParcel's order after the base fields. adImg is not in
     * the parcel and stays null here.
     */
    protected UserInfo(Parcel in) {
        super(in);
        score = in.readInt();
        pointsToCash = in.readString();
        inviter = in.readString();
        cannotInvite = in.readByte() != 0;
        orderNum = in.readParcelable(UserOrderNum.class.getClassLoader());
        collectCount = in.readInt();
        brandCount = in.readInt();
        commentCount = in.readInt();
        couponCount = in.readInt();
        nicknameSet = in.readByte() != 0;
        weixinSet = in.readByte() != 0;
        level = in.readString();
        group = in.readString();
        identified = in.readByte() != 0;
    }

    public static UserInfo getInstance() {
        // Creates the instance on first use and never replaces it afterwards, so every caller
        // shares and mutates the same object.
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public static void loadFromCache() {
        UserInfo userInfo = getInstance();

        // Asks CommonUtils.b for the "user_info" entry with null as the fallback. An empty result
        // leaves the instance unchanged, and bad JSON throws before fromJson runs, so only the
        // stack trace is printed.
        String jsonStr = anetwork.channel.h.CommonUtils.b("user_info", (String) null);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                userInfo.fromJson(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blanks the fields listed here and then calls clearCache, which passes "" under the same
     * "user_info" key that saveToCache and loadFromCache use.
     */
    public final void clear() {
        userId = "";
        username = "";
        imgUrl = "";
        displayName = "";
        phone = "";

        inviter = "";
        collectCount = 0;
        couponCount = 0;
        score = 0;
        couponCount = 0;
        commentCount = 0;

        gender = "";
        pointsToCash = "0";
        orderNum.reset();
        verifyPhone = "";
        expressList.clear();
        adImg = "";
        clearCache();
    }

    public final String getScoreText() {
        StringBuilder str = new StringBuilder();
        String score;
        // Zero or negative scores show as "0".
        if (this.score <= 0) {
            score = "0";
        } else {
            int temp = this.score;
            // Each pass takes the lowest three digits, pads them to three characters and prefixes
            // a comma. For example, 1234567 builds ",001,234,567", the leading comma is deleted,
            // and the "00" prefix is stripped to give "1,234,567".
            while (temp > 0) {
                int a = temp % 1000;
                if (a == 0) {
                    str.insert(0, "000");
                } else if (a < 10) {
                    str.insert(0, "00" + a);
                } else if (10 <= a && a < 100) {
                    str.insert(0, "0" + a);
                } else {
                    str.insert(0, a);
                }
                str.insert(0, ",");
                temp /= 1000;
            }
            str.delete(0, 1);

            score = str.toString();
            // Only the top group can carry padding, and at most two zeros, so stripping "00" or
            // "0" once is enough; for example, 1000 gives "001,000" and then "1,000".
            score = score.startsWith("00") ? score.substring(2) : score.startsWith("0") ? score.substring(1) : score;
        }
        return score;
    }

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) return;

        super.fromJson(json);
        score = json.optInt("score");
        pointsToCash = json.optString("points_to_cash", "0");
        inviter = json.optString("inviter");
        cannotInvite = json.optInt("cannot_invited") == 1;
        collectCount = json.optInt("collect_count");
        brandCount = json.optInt("brand_count");
        orderNum.fromJson(json);
        couponCount = json.optInt("coupon_count");
        nicknameSet = json.optInt("isset_nickname") == 1;
        commentCount = json.optInt("comment_count");
        weixinSet = json.optInt("is_set_weixin") == 1;
        level = json.optString("level");
        group = json.optString("group");
        identified = json.optInt("is_user_identified") == 1;

        JSONArray keyListJson = json.optJSONArray("order_express_list");
        // A missing array keeps the old list, while a present one, even if empty, replaces it.
        // Entries that are not objects pass null to Address2.fromJson and are still added.
        if (keyListJson != null) {
            expressList.clear();
            for (int i = 0; i < keyListJson.length(); i++) {
                Address2 send = new Address2();
                send.fromJson(keyListJson.optJSONObject(i));
                expressList.add(send);
            }
        }

        // Every parse, including one from loadFromCache, overwrites the shared cart count and
        // posts BusEvent(0).
        CartInfo.cartCount = json.optInt("cart_count");
        EventBus.getDefault().post(new BusEvent(0));

        JSONObject iconInfo = json.optJSONObject("icon_info");
        if (!anetwork.channel.h.CommonUtils.isEmpty(iconInfo)) {
            adImg = iconInfo.optString("ad_img");
        } else {
            adImg = "";
        }

        // Passes the whole response to saveToCache, not just the fields parsed here.
        saveToCache(json);
    }

    private static void saveToCache(JSONObject json) {
        anetwork.channel.h.CommonUtils.c("user_info", json.toString());
    }

    private static void clearCache() {
        anetwork.channel.h.CommonUtils.c("user_info", "");
    }

    public static boolean isSameUser(User user) {
        UserInfo userInfo = getInstance();
        return user != null && userInfo != null && user.userId != null && user.userId.equals(userInfo.userId);
    }

    public static boolean isCurrentUser(String userId) {
        UserInfo userInfo = getInstance();
        return !TextUtils.isEmpty(userId) && userInfo != null && userId.equals(userInfo.userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the Parcel constructor can call super(in) before reading
        // these, and orderNum is nested as its own Parcelable.
        super.writeToParcel(dest, flags);
        dest.writeInt(score);
        dest.writeString(pointsToCash);
        dest.writeString(inviter);
        dest.writeByte((byte) (cannotInvite ? 1 : 0));
        dest.writeParcelable(orderNum, flags);
        dest.writeInt(collectCount);
        dest.writeInt(brandCount);
        dest.writeInt(commentCount);
        dest.writeInt(couponCount);
        dest.writeByte((byte) (nicknameSet ? 1 : 0));
        dest.writeByte((byte) (weixinSet ? 1 : 0));
        dest.writeString(level);
        dest.writeString(group);
        dest.writeByte((byte) (identified ? 1 : 0));
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public final void setIdentified(boolean identified) {
        this.identified = identified;
    }
}
