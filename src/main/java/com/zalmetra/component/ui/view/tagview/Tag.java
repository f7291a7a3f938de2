/*
 * Describes one label: its text, text color, optional background style (TagBg), icon URL, action
 * string, description, background resource and a force-new-line flag. A Tag can be built from
 * plain text, from a list of GoodsTag objects, from a JSON object or from a Parcel, and applyJson
 * can update one in place. The list views in this package read these fields when they turn a Tag
 * into a child view. Only bg, textColor, text, action and location travel through a Parcel.
 */
package com.zalmetra.component.ui.view.tagview;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import text.StringUtils;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Tag implements Parcelable {
    /**
     * Rebuilds each Tag through the protected Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<Tag> CREATOR = new Creator() {
        public Tag createFromParcel(Parcel parcel) {
            return new Tag(parcel);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public String icon;
    public String location;
    private String desc;
    public String action;
    private TagBg bg;

    private UIColor textColor;
    protected String text;

    public Tag() {
    }

    /**
     * Layout resource id that the list views use as an item background when the tag has no TagBg
     * in effect; it is used only when the value is above 0.
     */
    private int bgRes;
    /**
     * Package-private; when the list views add an item for this tag, they read this flag and call
     * setBreakLine(true) on the item's flow-layout params.
     */
    boolean forceNewLine;

    /**
     * Maps each GoodsTag, in order, to one Tag. The list and every goodsTag.icon are dereferenced,
     * so neither may be null. The background takes the goods bgColor and borderColor with radius
     * 0. Icon and action are copied only when non-empty; otherwise they stay null.
     */
    public static List<Tag> fromGoodsTags(List<GoodsTag> list) {
        ArrayList tags = new ArrayList();

        Iterator iterator = list.iterator();

        // The nested loops run only once: the inner loop drains the iterator, and the method then
        // returns.
        while (true) {
            while (true) {
                GoodsTag goodsTag;
                while (iterator.hasNext()) {
                    goodsTag = (GoodsTag) iterator.next();
                    // Draw a border only when a border color is given
                    int bdWidth;
                    if (goodsTag.borderColor != null) {
                        bdWidth = 1;
                    } else {
                        bdWidth = 0;
                    }

                    Tag tag = new Tag(goodsTag.text, new TagBg(goodsTag.bgColor, bdWidth, goodsTag.borderColor, 0), goodsTag.textColor);
                    if (!StringUtils.isEmpty(goodsTag.icon.image)) {
                        tag.icon = goodsTag.icon.image;
                    }

                    if (!StringUtils.isEmpty(goodsTag.action)) {
                        tag.action = goodsTag.action;
                    }

                    tags.add(tag);
                }

                return tags;
            }
        }
    }

    /**
     * Updates the tag in place and does nothing for a null json. An empty or unparsable color
     * leaves textColor unchanged because the exception is swallowed. Text and action are always
     * replaced, and become "" when their keys are missing, since optString falls back to an empty
     * string.
     */
    public void applyJson(JSONObject json) {
        if (json != null) {
            String color = json.optString("color");
            UIColor parsed;
            if (!StringUtils.isEmpty(color)) {
                try {
                    parsed = new UIColor(Color.parseColor(color));
                    this.textColor = parsed;
                } catch (Exception e) {
                }
            }

            this.text = json.optString("text");
            this.action = json.optString("action");
        }
    }

    public TagBg getBg() {
        return this.bg;
    }

    public int getBgRes() {
        return this.bgRes;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Equality rests on text alone, so two tags with the same text but different colors are equal.
     * hashCode matches this, and a null text hashes to 0.
     */
    public boolean equals(Object o) {
        return o == null ? false : o instanceof Tag && this.text.equals(((Tag) o).text);
    }

    public int hashCode() {
        return this.text == null ? 0 : this.text.hashCode();
    }

    public UIColor getTextColor() {
        return this.textColor;
    }

    public String getText() {
        return this.text;
    }

    public void setBg(TagBg bg) {
        this.bg = bg;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForceNewLine(boolean forceNewLine) {
        this.forceNewLine = forceNewLine;
    }

    public void setTextColor(UIColor textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Icon, desc, bgRes and forceNewLine are not written, so a Tag read back from a Parcel has
     * them at their defaults; the order here must match the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.bg, flags);
        parcel.writeParcelable(this.textColor, flags);
        parcel.writeString(this.text);
        parcel.writeString(this.action);
        parcel.writeString(this.location);
    }

    public Tag(String text) {
        this.text = text;
    }

    public Tag(String text, TagBg bg, UIColor textColor) {
        this.text = text;
        this.bg = bg;
        this.textColor = textColor;
    }

    /**
     * action, loc and icon are read before the try, so they are kept even if color parsing throws.
     * Inside the try, a throwing UIColor.parse stops the remaining steps, leaving text and bg
     * unset, and the error is only logged. A missing bd_width or radius becomes 0 through optInt.
     */
    public Tag(JSONObject json, boolean useBg) {
        if (json != null) {
            int bdWidth;
            done:
            {
                String color = json.optString("color");
                this.action = json.optString("action");
                this.location = json.optString("loc");
                this.icon = json.optString("icon");

                try {
                    this.textColor = UIColor.parse(color);
                    this.text = json.optString("name");
                    UIColor bgColor = UIColor.parse(json.optString("bg_color"));
                    UIColor bdColor = UIColor.parse(json.optString("bd_color"));
                    bdWidth = json.optInt("bd_width", 0);
                    int radius = json.optInt("radius", 0);
                    TagBg tagBg = new TagBg(bgColor, bdWidth, bdColor, radius);
                    // Keep the parsed background only if any of its values is set
                    boolean hasBg;
                    if (bgColor == null && bdColor == null && tagBg.bdWidth == -1 && tagBg.radius == -1) {
                        hasBg = false;
                    } else {
                        hasBg = true;
                    }

                    // bg is attached only when useBg is true, so Tag(json) never sets a
                    // background.
                    if (hasBg && useBg) {
                        this.bg = tagBg;
                        break done;
                    }
                } catch (Exception e) {
                    Log.d("color", "parse color error");
                }

                return;
            }
        }

    }

    public Tag(JSONObject json) {
        this(json, false);
    }

    protected Tag(Parcel parcel) {
        this.bg = parcel.readParcelable(TagBg.class.getClassLoader());
        this.textColor = parcel.readParcelable(UIColor.class.getClassLoader());
        this.text = parcel.readString();
        this.action = parcel.readString();
        this.location = parcel.readString();
    }
}
