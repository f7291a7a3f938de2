package com.zalmetra.mobileshop.biz.cardlist.protocol;

import org.json.JSONObject;

/**
 * A diary in a home-card diary module: cover, text, author and praise state.
 */
public class SimpleDiary {
    public String id;
    public String desc;
    public String cover;
    public String action;
    public String userName;
    public String avatar;
    public String userAction;
    public int praiseCount;
    public boolean isPraised;

    public SimpleDiary() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        desc = json.optString("desc");
        cover = json.optString("cover");
        action = json.optString("action");
        userName = json.optString("user_name");
        avatar = json.optString("avatar");
        userAction = json.optString("user_action");
        praiseCount = json.optInt("praise_count");
        isPraised = json.optInt("is_praised") == 1;
    }
}
