package com.zalmetra.mobileshop.protocol.net.discover;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import org.json.JSONObject;

/**
 * A discovery article as its detail screens show it: title, cover image, author with avatar, time,
 * the count line, the text and what sharing it sends.
 */
public class Discover {
    public String title;
    public String image;
    public String avatar;
    public String author;
    public String time;
    public String count;
    public String desc;
    public String action;
    public Share shareInfo;

    /** A null object leaves every field as it is; missing keys give "". */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("title");
        image = json.optString("image");
        avatar = json.optString("avatar");
        author = json.optString("author");
        time = json.optString("time");
        count = json.optString("count");
        desc = json.optString("desc");
        action = json.optString("action");
        JSONObject share = json.optJSONObject("share_info");
        if (share != null) {
            shareInfo = new Share();
            shareInfo.fromJson(share);
        }
    }
}
