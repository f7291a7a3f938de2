/*
 * Models a small goods label: text, three colours, a scaled icon and an action string, built from
 * a JSON array by parseList or restored from a Parcel. writeToParcel and the Parcel constructor
 * move the same six fields in one fixed order.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.ScaleIcon;
import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsTag implements Parcelable {
    public String text;

    public String action;
    public ScaleIcon icon;
    public UIColor bgColor;
    public UIColor textColor;
    public UIColor borderColor;

    public GoodsTag() {

    }

    /**
     * Returns a new list that is never null, and a null array yields an empty one. Entries that
     * are not JSON objects are skipped, so [{"text":"New"}, 5] gives one tag. Missing string keys
     * read as empty strings through optString.
     */
    public static ArrayList<GoodsTag> parseList(JSONArray jsonArray) {
        ArrayList<GoodsTag> goodsTags = new ArrayList<>();
        if (jsonArray == null) {
            return goodsTags;
        }
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                GoodsTag tag = new GoodsTag();
                tag.text = jsonObject.optString("text");
                tag.bgColor = UIColor.parse(jsonObject.optString("bg_color"));
                tag.textColor = UIColor.parse(jsonObject.optString("text_color"));
                tag.borderColor = UIColor.parse(jsonObject.optString("bd_color"));
                // icon is set even when the "icon" object is absent, and then keeps ScaleIcon's
                // defaults. A present object without "scale" gives NaN from optDouble.
                tag.icon = new ScaleIcon();
                JSONObject iconJson = jsonObject.optJSONObject("icon");
                if (iconJson != null) {
                    tag.icon.image = iconJson.optString("url");
                    tag.icon.scale = iconJson.optDouble("scale");
                }
                tag.action = jsonObject.optString("action");
                goodsTags.add(tag);
            }
        }
        return goodsTags;
    }

    /**
     * Reads text, the three colours, icon and action in exactly the order writeToParcel writes
     * them. Changing one side alone misreads the rest of the stream.
     */
    protected GoodsTag(Parcel in) {
        this.text = in.readString();
        this.bgColor = in.readParcelable(UIColor.class.getClassLoader());
        this.textColor = in.readParcelable(UIColor.class.getClassLoader());
        this.borderColor = in.readParcelable(UIColor.class.getClassLoader());
        this.icon = in.readParcelable(ScaleIcon.class.getClassLoader());
        this.action = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeParcelable(this.bgColor, flags);
        dest.writeParcelable(this.textColor, flags);
        dest.writeParcelable(this.borderColor, flags);
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.action);
    }

    public static final Creator<GoodsTag> CREATOR = new Creator<GoodsTag>() {
        @Override
        public GoodsTag createFromParcel(Parcel source) {
            return new GoodsTag(source);
        }

        @Override
        public GoodsTag[] newArray(int size) {
            return new GoodsTag[size];
        }
    };
}
