package com.zalmetra.mobileshop.protocol.net.share;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcel carries no field names, so writeToParcel and Share(Parcel) must keep the same field
 * order.
 */
public class Share implements Parcelable {

    public String title;
    public String timelineTitle;
    public String summary;
    public String img;
    public String url;
    public String mpUrl;
    public String mpThumb;
    public String mpTitle;
    public ShareType type = ShareType.WEB;

    public Share() {
    }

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
    }

    public final boolean isImg() {
        return type == ShareType.IMG;
    }

    public final boolean isMp() {
        return type == ShareType.MP;
    }

    public void fromJson(JSONObject json) {
        if (json == null) return;

        title = json.optString("title");
        timelineTitle = json.optString("timeline_title");
        summary = json.optString("summary");
        img = json.optString("img");
        url = json.optString("url");
        mpUrl = json.optString("mp_url");
        mpThumb = json.optString("mp_thumb");
        type = ShareType.fromString(json.optString("type"));
    }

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
