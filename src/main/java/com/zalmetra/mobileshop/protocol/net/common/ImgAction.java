/*
 * Carries an image URL, an action string, a close flag and a scale read from JSON, and round-trips
 * all four through a Parcel. The Parcel constructor must read them in exactly the order
 * writeToParcel writes them.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ImgAction implements Parcelable {
    public String img;
    public String action;
    public boolean allowClose;
    public float adImgScale;

    protected ImgAction(Parcel in) {
        this.img = in.readString();
        this.action = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        this.allowClose = in.readByte() != 0;
        this.adImgScale = in.readFloat();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.action);
        dest.writeByte((byte) (this.allowClose ? 1 : 0));
        dest.writeFloat(this.adImgScale);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgAction> CREATOR = new Creator<ImgAction>() {
        public ImgAction createFromParcel(Parcel source) {
            return new ImgAction(source);
        }

        public ImgAction[] newArray(int size) {
            return new ImgAction[size];
        }
    };

    public ImgAction() {
    }

    public final void parseJson(JSONObject json) {
        if (json != null) {
            this.img = json.optString("img");
            this.action = json.optString("action");
            // Only the integer 1 sets the flag; a missing key, 0 or any other value such as 2
            // leaves it false.
            if (json.optInt("allow_close") == 1) {
                this.allowClose = true;
            } else {
                this.allowClose = false;
            }
            // A missing scale becomes 0, narrowed from double to float.
            this.adImgScale = (float) json.optDouble("ad_img_scale", 0.0);
        }
    }
}
