/*
 * Extends User with the extra strings and tag list of a recommended-user entry. fromJson fills the
 * parent's fields first, then its own, and the parcel form likewise puts the parent's data first
 * so the Parcel constructor can call super(in) before reading the rest.
 */
package com.zalmetra.mobileshop.biz.account.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recommend user
 */
public class RecommendUser extends User {
    public String postId;
    public String levelIconUrl;
    public String description;
    public String communityCover;
    public String showTime;
    public String actionLink;
    /**
     * Starts as an empty list so fromJson can append to it and readStringList can fill it in
     * place.
     */
    public List<String> displayTags = new ArrayList<>();

    public void fromJson(JSONObject jo) {
        if (jo == null) {
            return;
        }
        // Parent parsing comes first; actionLink below reads the same "action" key that User
        // stores in action.
        super.fromJson(jo);
        postId = jo.optString("post_id");
        communityCover = jo.optString("community_cover");
        description = jo.optString("desc");
        levelIconUrl = jo.optString("level_icon");
        showTime = jo.optString("show_time");
        actionLink = jo.optString("action");
        // optJSONArray gives null when the key is missing or is not an array, and the list is then
        // left as it was.
        JSONArray tagArray = jo.optJSONArray("display_tags");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                displayTags.add(tagArray.optString(i));
            }
        }
    }

    public static final Parcelable.Creator<RecommendUser> CREATOR = new Parcelable.Creator<RecommendUser>() {
        @Override
        public RecommendUser createFromParcel(Parcel source) {
            return new RecommendUser(source);
        }

        @Override
        public RecommendUser[] newArray(int size) {
            return new RecommendUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, then these six strings and the tag list in the order the
        // Parcel constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(postId);
        dest.writeString(levelIconUrl);
        dest.writeString(description);
        dest.writeString(communityCover);
        dest.writeString(showTime);
        dest.writeString(actionLink);
        dest.writeStringList(displayTags);
    }

    public RecommendUser() {
    }

    protected RecommendUser(Parcel in) {
        super(in);
        postId = in.readString();
        levelIconUrl = in.readString();
        description = in.readString();
        communityCover = in.readString();
        showTime = in.readString();
        actionLink = in.readString();
        // readStringList fills the given list object in place, so it needs displayTags already
        // created by its field initialiser.
        in.readStringList(displayTags);
    }
}
