/*
 * Holds one material of an activity card: texts, image, action link, colors, corner mark, slogan,
 * an optional price and an optional goods entry. fillFromJson fills it from a server JSON object,
 * and the Parcelable methods write and read the same fields in one fixed order.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import org.json.JSONObject;

public class ActivityThreeMaterial implements Parcelable {

    /**
     * Filled only when the JSON has a goods_info object.
     */
    public Goods goods;
    public String title, subTitle, image, action;

    public UIColor textColor, bgColor;
    public String promoteTitle;
    // The corner mark, slogan and price line the activity_image_three card shows.
    public String cornerDesc, slogan;
    public UIColor cornerColor, cornerBgColor;
    public Price price;

    /** The material's price line ("price": {"text": ...}); null when the material has none. */
    public static class Price {
        public String text;
    }

    public ActivityThreeMaterial() {
    }

    /**
     * optString gives "" for absent keys, so string fields are never null after this call.
     */
    public void fillFromJson(JSONObject jsonObject) {
        this.title = jsonObject.optString("title");
        this.subTitle = jsonObject.optString("sub_title");
        this.image = jsonObject.optString("img");
        this.action = jsonObject.optString("action");

        this.textColor = UIColor.parse(jsonObject.optString("color"));
        this.bgColor = UIColor.parse(jsonObject.optString("bg_color"));
        this.promoteTitle = jsonObject.optString("promote_title");
        this.cornerDesc = jsonObject.optString("corner_desc");
        this.cornerColor = UIColor.parse(jsonObject.optString("corner_color"));
        this.cornerBgColor = UIColor.parse(jsonObject.optString("corner_bg_color"));
        this.slogan = jsonObject.optString("slogan");
        JSONObject priceJson = jsonObject.optJSONObject("price");
        // Price is cleared first so a reused object drops a price the new JSON lacks. goods is not
        // cleared, so it keeps any earlier value when goods_info is absent.
        this.price = null;
        if (priceJson != null) {
            price = new Price();
            price.text = priceJson.optString("text");
        }

        JSONObject goodsInfo = jsonObject.optJSONObject("goods_info");
        if (goodsInfo != null) {
            goods = new Goods();
            goods.fromJson(goodsInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly; goods sits between promoteTitle
     * and cornerDesc.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.image);
        dest.writeString(this.action);
        dest.writeParcelable(this.textColor, flags);
        dest.writeParcelable(this.bgColor, flags);
        dest.writeString(this.promoteTitle);
        dest.writeParcelable(this.goods, flags);
        dest.writeString(this.cornerDesc);
        dest.writeParcelable(this.cornerColor, flags);
        dest.writeParcelable(this.cornerBgColor, flags);
        dest.writeString(this.slogan);
        // Price is flattened to its text; null stands for no price.
        dest.writeString(this.price == null ? null : this.price.text);
    }

    protected ActivityThreeMaterial(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.image = in.readString();
        this.action = in.readString();
        this.textColor = in.readParcelable(UIColor.class.getClassLoader());
        this.bgColor = in.readParcelable(UIColor.class.getClassLoader());
        this.promoteTitle = in.readString();
        this.goods = in.readParcelable(Goods.class.getClassLoader());
        this.cornerDesc = in.readString();
        this.cornerColor = in.readParcelable(UIColor.class.getClassLoader());
        this.cornerBgColor = in.readParcelable(UIColor.class.getClassLoader());
        this.slogan = in.readString();
        // A null text rebuilds no Price, matching how it was written. A price from JSON always has
        // non-null text, so it survives the round trip.
        String priceText = in.readString();
        if (priceText != null) {
            this.price = new Price();
            this.price.text = priceText;
        }
    }

    public static final Parcelable.Creator<ActivityThreeMaterial> CREATOR = new Parcelable.Creator<ActivityThreeMaterial>() {
        @Override
        public ActivityThreeMaterial createFromParcel(Parcel source) {
            return new ActivityThreeMaterial(source);
        }

        @Override
        public ActivityThreeMaterial[] newArray(int size) {
            return new ActivityThreeMaterial[size];
        }
    };
}
