/*
 * Holds the content of one share: titles, summary, image and link URLs, mini-program fields, a
 * ShareType and an optional bubble panel. fromJson fills the fields from a JSON object, and parse,
 * parseJson and readFromJson are three more ways to call that same routine. The object also moves
 * between Android components as a Parcelable, and writeToParcel and the Parcel constructor read
 * and write the same fields in one fixed order. isImg, isMp and isImageShare look only at type.
 */
package com.zalmetra.mobileshop.biz.share.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.ShareBubblePanel;

import org.json.JSONObject;

/**
 * Parcel carries no field names, so writeToParcel and Share(Parcel) must keep the same field
 * order.
 */
public class Share implements Parcelable {

    /**
     * Every string field starts as null. After fromJson, a missing key leaves the empty string,
     * because optString returns "" rather than null.
     */
    public String title;
    public String timelineTitle;
    public String summary;
    public String img;
    public String url;
    public String mpUrl;
    public String mpThumb;
    public String mpTitle;
    public ShareType type = ShareType.WEB;
    // What the current share screens read besides; they travel in the parcel after the others.
    public String desc;
    public String content;
    public String shareUrl;
    public String link;
    public String imgUrl;
    public String imageUrl;
    public String thumbUrl;
    public String activitySrc;
    public String userName;
    /**
     * fromJson fills the three int fields with optInt, which gives 0 when the key is missing or is
     * not a number.
     */
    public int shareType;
    public int miniType;
    public int miniProgramType;
    public ShareBubblePanel bubblePanel;

    public Share() {
    }

    /**
     * CREATOR calls this constructor. A null written by writeString comes back as null from
     * readString, so unset strings survive the round trip.
     */
    protected Share(Parcel in) {
        title = in.readString();
        timelineTitle = in.readString();
        summary = in.readString();
        img = in.readString();
        url = in.readString();
        mpUrl = in.readString();
        mpThumb = in.readString();
        mpTitle = in.readString();
        // valueOf throws on a string that is not an IMG, WEB or MP constant name.
        type = ShareType.valueOf(in.readString());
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
        // The parcel needs this class loader to rebuild the ShareBubblePanel. A null panel written
        // by writeToParcel is read back as null.
        bubblePanel = in.readParcelable(ShareBubblePanel.class.getClassLoader());
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(timelineTitle);
        dest.writeString(summary);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(mpUrl);
        dest.writeString(mpThumb);
        dest.writeString(mpTitle);
        // type must be non-null here. Neither the WEB default nor fromString ever gives null.
        dest.writeString(type.name());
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
        // The panel is written with the same flags that were passed in for this share.
        dest.writeParcelable(bubblePanel, flags);
    }

    public final boolean isImg() {
        return type == ShareType.IMG;
    }

    public final boolean isMp() {
        return type == ShareType.MP;
    }

    public void fromJson(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) return;

        title = json.optString("title");
        timelineTitle = json.optString("timeline_title");
        summary = json.optString("summary");
        img = json.optString("img");
        url = json.optString("url");
        mpUrl = json.optString("mp_url");
        mpThumb = json.optString("mp_thumb");
        mpTitle = json.optString("mp_title");
        // For example, "type":"mp" gives MP and makes isMp true, while "MP" or a missing key gives
        // WEB. Either way type stays non-null, as writeToParcel needs.
        type = ShareType.fromString(json.optString("type"));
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
        // Only a present bubble_panel object replaces the panel. If the key is absent or is not an
        // object, bubblePanel keeps its earlier value, which is null for a new Share.
        if (panel != null) {
            bubblePanel = new ShareBubblePanel();
            bubblePanel.parseJson(panel);
        }
    }

    /**
     * parse, parseJson and readFromJson add nothing of their own. Each one passes its argument
     * straight to fromJson.
     */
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

    /**
     * A parcel carries the constant names, not the lower-case JSON strings. The writer and the
     * reader must therefore use the same set of constants.
     */
    public enum ShareType {
        IMG, WEB, MP;

        /**
         * Matching is case-sensitive. Null, empty or any other value falls back to WEB, so the
         * result is never null.
         */
        public static ShareType fromString(String typeStr) {
            if("img".equals(typeStr)) {
                return IMG;
            } else if("web".equals(typeStr)) {
                return WEB;
            } else if("mp".equals(typeStr)) {
                return MP;
            }

            return WEB;
        }
    }
}
