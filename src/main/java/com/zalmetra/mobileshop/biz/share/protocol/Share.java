package com.zalmetra.mobileshop.biz.share.protocol;

import android.os.Parcel;

import com.zalmetra.mobileshop.biz.goods.protocol.ShareBubblePanel;

import org.json.JSONObject;

/**
 * What a page hands to the share screens: texts, links, images and the mini-program data. Extends
 * the legacy protocol.net.share.Share (title, timeline title, summary, image, url, mini-program
 * url/thumb, share type) with the fields the current share screens read. The legacy fields come
 * first in the parcel, then these.
 */
public class Share extends com.zalmetra.mobileshop.protocol.net.share.Share {
    public String desc;
    public String content;
    public String shareUrl;
    public String link;
    public String imgUrl;
    public String imageUrl;
    public String thumbUrl;
    public String activitySrc;
    public String userName;
    public int shareType;
    public int miniType;
    public int miniProgramType;
    public ShareBubblePanel bubblePanel;

    public Share() {
    }

    /**
     * Reads the legacy keys, then the current ones. A null object leaves every field as it is.
     */
    @Override
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        super.fromJson(json);
        desc = json.optString("desc");
        content = json.optString("content");
        shareUrl = json.optString("share_url");
        link = json.optString("link");
        imgUrl = json.optString("img_url");
        imageUrl = json.optString("image_url");
        thumbUrl = json.optString("thumb_url");
        activitySrc = json.optString("activity_src");
        userName = json.optString("user_name");
        shareType = json.optInt("share_type");
        miniType = json.optInt("mini_type");
        miniProgramType = json.optInt("mini_program_type");
        JSONObject panel = json.optJSONObject("bubble_panel");
        if (panel != null) {
            bubblePanel = new ShareBubblePanel();
            bubblePanel.parseJson(panel);
        }
    }

    public void parse(JSONObject json) {
        fromJson(json);
    }

    public void parseJson(JSONObject json) {
        fromJson(json);
    }

    public void readFromJson(JSONObject json) {
        fromJson(json);
    }

    /**
     * An image share is one whose type is "img".
     */
    public boolean isImageShare() {
        return isImg();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(desc);
        dest.writeString(content);
        dest.writeString(shareUrl);
        dest.writeString(link);
        dest.writeString(imgUrl);
        dest.writeString(imageUrl);
        dest.writeString(thumbUrl);
        dest.writeString(activitySrc);
        dest.writeString(userName);
        dest.writeInt(shareType);
        dest.writeInt(miniType);
        dest.writeInt(miniProgramType);
        dest.writeParcelable(bubblePanel, flags);
    }

    /**
     * Reads back in writeToParcel's order, after the legacy fields.
     */
    protected Share(Parcel in) {
        super(in);
        desc = in.readString();
        content = in.readString();
        shareUrl = in.readString();
        link = in.readString();
        imgUrl = in.readString();
        imageUrl = in.readString();
        thumbUrl = in.readString();
        activitySrc = in.readString();
        userName = in.readString();
        shareType = in.readInt();
        miniType = in.readInt();
        miniProgramType = in.readInt();
        bubblePanel = in.readParcelable(ShareBubblePanel.class.getClassLoader());
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
