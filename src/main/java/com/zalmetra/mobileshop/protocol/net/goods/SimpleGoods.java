/*
 * Models a goods item as the server describes it. fromJson copies prices, limits, flags and images
 * from one JSON object and builds nested objects for the popup, tags, image description, photo,
 * houses, gift info and promotions. The same state moves between Android components through
 * writeToParcel and the Parcel constructor, which must read exactly the order written; SkuGoods
 * appends its own data after this layout. equals and hashCode depend on goodsId alone, so two
 * instances with the same id count as one in sets and maps.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.protocol.net.common.ImgDesc;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.goods.detail.GoodsGiftInfo;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleGoods implements Parcelable {
    public ArrayList<GoodsActivityInfo> activities;
    public String action;
    public String actId;
    public String actIcon;
    public String actName;
    public String addCartAction;
    public PopInfo popInfo;
    public String attrGroupId;
    public String brandImg;
    public String brandName;
    public int buyLimit;
    /**
     * Tags parsed from display_flag_v2; unlike the two string lists below, this stays null on a
     * no-argument instance until fromJson runs.
     */
    public List<Tag> displayFlags;
    /**
     * Holds only the name value of each display_flag1 entry; display_flag2 fills displayFlags2 the
     * same way.
     */
    public List<String> displayFlags1;
    public List<String> displayFlags2;
    public int collectCount;
    public int collected;
    public boolean changeHouse;
    public ArrayList<GoodsHouse> houses;
    public String discount;
    public String finalPriceJp;
    public String finalPrice;
    public String goodsId;
    public String imgBottomDesc;
    public String marketPriceDesc;
    private String brief;
    public String goodsName;
    public GoodsGiftInfo giftInfo;
    public String goodsIntro;

    public ImgDesc imgDesc;
    public String marketPrice;
    public int minSellCount;
    public int orderBuyLimit;
    public Photo photo = new Photo();
    public String rightCornerImg;
    public String upperLeftImg;
    public String slogan;
    public String houseId;
    public String houseName;
    public int residueCount;
    public String rewardAction;
    public String rewardText;
    private String sellPoint;

    public String shopPrice;
    public String nonActivityFinalPrice;
    private String taxPrice;
    public boolean preSale;
    public boolean onSell, purchaseOnly;
    public String praiseDesc;
    public boolean wdSelected;
    public String pcsPrice;//pcs价格

    public boolean virgin;

    public SimpleGoods() {
        activities = new ArrayList<>();
        displayFlags1 = new ArrayList<>();
        displayFlags2 = new ArrayList<>();
    }

    /**
     * The three lists are created before fromJson because fromJson clears displayFlags1,
     * displayFlags2 and activities rather than creating them.
     */
    public SimpleGoods(final JSONObject jsonObject) {
        activities = new ArrayList<>();
        displayFlags1 = new ArrayList<>();
        displayFlags2 = new ArrayList<>();
        fromJson(jsonObject);
    }

    /**
     * Reads every field in the order writeToParcel writes it, and the lists created above are
     * replaced by the ones read from the parcel. Moving, adding or dropping one read shifts every
     * later value, including the properties that SkuGoods reads after this constructor returns.
     */
    protected SimpleGoods(Parcel in) {
        activities = new ArrayList<>();
        displayFlags1 = new ArrayList<>();
        displayFlags2 = new ArrayList<>();
        this.goodsId = in.readString();
        this.shopPrice = in.readString();
        this.marketPrice = in.readString();
        this.marketPriceDesc = in.readString();
        this.finalPrice = in.readString();
        this.finalPriceJp = in.readString();
        this.nonActivityFinalPrice = in.readString();
        this.taxPrice = in.readString();
        this.goodsName = in.readString();
        this.slogan = in.readString();
        this.residueCount = in.readInt();
        this.brief = in.readString();
        // Nested parcelables are read with their own class's loader so the parcel can find each
        // CREATOR; a null written by writeToParcel comes back as null.
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        this.collected = in.readInt();
        this.collectCount = in.readInt();
        this.actName = in.readString();
        this.displayFlags = in.createTypedArrayList(Tag.CREATOR);
        this.displayFlags1 = in.createStringArrayList();
        this.displayFlags2 = in.createStringArrayList();
        this.discount = in.readString();
        this.purchaseOnly = in.readByte() != 0;
        this.onSell = in.readByte() != 0;
        this.buyLimit = in.readInt();
        this.minSellCount = in.readInt();
        this.orderBuyLimit = in.readInt();
        this.attrGroupId = in.readString();
        this.preSale = in.readByte() != 0;
        this.brandImg = in.readString();
        this.brandName = in.readString();
        this.action = in.readString();
        this.rewardText = in.readString();
        this.rewardAction = in.readString();
        this.addCartAction = in.readString();
        this.actIcon = in.readString();
        this.rightCornerImg = in.readString();
        this.upperLeftImg = in.readString();
        this.imgBottomDesc = in.readString();
        this.sellPoint = in.readString();
        this.imgDesc = in.readParcelable(ImgDesc.class.getClassLoader());
        this.changeHouse = in.readByte() != 0;
        this.houses = in.createTypedArrayList(GoodsHouse.CREATOR);
        this.houseName = in.readString();
        this.houseId = in.readString();
        this.giftInfo = in.readParcelable(GoodsGiftInfo.class.getClassLoader());
        this.activities = in.createTypedArrayList(GoodsActivityInfo.CREATOR);
        this.popInfo = in.readParcelable(PopInfo.class.getClassLoader());
        this.praiseDesc = in.readString();
        this.actId = in.readString();
        this.goodsIntro = in.readString();
        this.wdSelected = in.readByte() != 0;
        this.virgin = in.readByte() != 0;
        this.pcsPrice = in.readString();
    }

    /**
     * Overwrites each parsed field on every call. displayFlags1, displayFlags2 and activities are
     * cleared and reused, while displayFlags, houses, imgDesc, photo and giftInfo are replaced
     * with new objects, so calling it twice never doubles any list. SkuGoods overrides it and adds
     * attributes after calling this method.
     */
    public void fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        goodsId = jsonObject.optString("goods_id");
        shopPrice = jsonObject.optString("shop_price");
        marketPrice = jsonObject.optString("market_price");
        finalPrice = jsonObject.optString("final_price");
        taxPrice = jsonObject.optString("tax_price");
        finalPriceJp = jsonObject.optString("final_price_jp");
        goodsName = jsonObject.optString("goods_name");
        // optInt gives 0 for a missing or unparsable value, so residue_count, buy_limit,
        // min_sell_count and order_buy_limit default to 0.
        residueCount = jsonObject.optInt("residue_count");
        brief = jsonObject.optString("brief");
        buyLimit = jsonObject.optInt("buy_limit");
        minSellCount = jsonObject.optInt("min_sell_count");
        orderBuyLimit = jsonObject.optInt("order_buy_limit");
        attrGroupId = jsonObject.optString("attr_group_id");
        // Flags count as true only when the value is exactly 1; for example, an is_onsell of 2 or
        // a missing key both give false.
        onSell = jsonObject.optInt("is_onsell") == 1;
        preSale = jsonObject.optInt("is_pre_sale") == 1;
        this.brandImg = jsonObject.optString("brand_img");
        this.brandName = jsonObject.optString("brand_name");
        this.action = jsonObject.optString("action");
        this.rewardText = jsonObject.optString("reward_text");
        this.rewardAction = jsonObject.optString("reward_action");
        this.addCartAction = jsonObject.optString("add_cart_action");
        this.sellPoint = jsonObject.optString("sell_point");
        this.nonActivityFinalPrice = jsonObject.optString("non_activity_final_price");
        this.actIcon = jsonObject.optString("act_ico");
        this.rightCornerImg = jsonObject.optString("right_corner_img");
        this.upperLeftImg = jsonObject.optString("upper_left_img");
        this.slogan = jsonObject.optString("slogan");
        this.imgBottomDesc = jsonObject.optString("img_bottom_desc");
        this.marketPriceDesc = jsonObject.optString("market_price_desc");
        this.actId = jsonObject.optString("act_id");
        this.goodsIntro = jsonObject.optString("goods_intro");
        this.pcsPrice = jsonObject.optString("pcs_price");

        // popInfo is null when pop_info is absent or not an object, because PopInfo.fromJson
        // returns null for a null argument.
        popInfo = PopInfo.fromJson(jsonObject.optJSONObject("pop_info"));
        praiseDesc = jsonObject.optString("praise_desc");

        actName = jsonObject.optString("act_name");
        wdSelected = jsonObject.optInt("wd_selected_sp") == 1;
        displayFlags = new ArrayList<>();
        JSONArray displayFlagsArray = jsonObject.optJSONArray("display_flag_v2");
        if (displayFlagsArray != null) {
            int len;
            len = displayFlagsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = displayFlagsArray.optJSONObject(i);
                Tag tag = new Tag(obj);
                displayFlags.add(tag);
            }
        }
        // Only each entry's name value is kept, and the list is cleared first because the same
        // instance is refilled on every parse.
        displayFlags1.clear();
        JSONArray displayFlagsArray1 = jsonObject.optJSONArray("display_flag1");
        if (displayFlagsArray1 != null) {
            for (int i = 0; i < displayFlagsArray1.length(); i++) {
                JSONObject obj = displayFlagsArray1.optJSONObject(i);
                displayFlags1.add(obj.optString("name"));
            }
        }
        displayFlags2.clear();
        JSONArray displayFlagsArray2 = jsonObject.optJSONArray("display_flag2");
        if (displayFlagsArray2 != null) {
            for (int i = 0; i < displayFlagsArray2.length(); i++) {
                JSONObject obj = displayFlagsArray2.optJSONObject(i);
                displayFlags2.add(obj.optString("name"));
            }
        }
        // imgDesc is created even when feature_tag_info is absent, so it is non-null once fromJson
        // returns; parseJson receives whatever optJSONObject returned.
        imgDesc = new ImgDesc();
        JSONObject imgDescJson = jsonObject.optJSONObject("feature_tag_info");
        imgDesc.parseJson(imgDescJson);
        // Photo reads from the whole goods object rather than from a nested key, and it is parsed
        // into a new instance before being assigned to the field.
        Photo photo = new Photo();
        photo.parseJson(jsonObject);
        this.photo = photo;
        // A fresh list per call matters because GoodsHouse.fromJson appends; each house here is
        // also a new GoodsHouse, so no entries carry over from a previous parse.
        houses = new ArrayList<GoodsHouse>();
        JSONArray housesArray = jsonObject.optJSONArray("house_list");
        if (housesArray != null) {
            for (int i = 0; i < housesArray.length(); i++) {
                JSONObject houseObj = housesArray.optJSONObject(i);
                GoodsHouse goodsHouse = new GoodsHouse();
                goodsHouse.fromJson(houseObj);
                houses.add(goodsHouse);
            }
        }
        collected = jsonObject.optInt("collected");
        collectCount = jsonObject.optInt("collect_count");
        discount = jsonObject.optString("discount");
        purchaseOnly = jsonObject.optInt("is_purchase_only") == 1;
        changeHouse = jsonObject.optInt("is_change_house") == 1;
        // These top-level house fields are separate from the per-house entries in houses; SkuGoods
        // reads houseName for its warehouse attribute.
        houseId = jsonObject.optString("house_id");
        houseName = jsonObject.optString("house_name");
        virgin = jsonObject.optInt("virgin_flag") == 1;
        // The app setting wins over the server value: when it returns true, virgin ends as false
        // even for a virgin_flag of 1.
        if (AppConfig.shouldHideVirginFlag()) {
            virgin = false;
        }
        JSONObject actJsonObject = jsonObject.optJSONObject("display_act_info");
        // giftInfo is built even when display_act_info is missing, so the field is replaced on
        // every parse.
        giftInfo = new GoodsGiftInfo(actJsonObject);
        //叠加活动
        final JSONObject promotedPanel = jsonObject.optJSONObject("promote_panel");
        // Cleared before refilling so a repeat parse does not stack old promotions; each entry is
        // parsed the same way as in GoodsActivityInfo's JSON constructor.
        activities.clear();
        if (promotedPanel != null) {
            JSONArray actArray = promotedPanel.optJSONArray("activities");
            if (actArray != null) {
                for (int i = 0; i < actArray.length(); i++) {
                    JSONObject obj = actArray.optJSONObject(i);
                    GoodsActivityInfo activity = new GoodsActivityInfo();
                    activity.fromJson(obj);
                    activities.add(activity);
                }
            }
        }
    }

    /**
     * Two goods are equal when both carry the same non-null goodsId; with a null goodsId, an
     * instance equals only itself. A SkuGoods and a SimpleGoods with goodsId 100 compare equal,
     * since SkuGoods passes the instanceof check.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleGoods) || goodsId == null) {
            return false;
        }
        if (goodsId.equals(((SimpleGoods) o).goodsId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal goodsIds give equal hashes, and a null goodsId hashes to
        // 0.
        return goodsId == null ? 0 : goodsId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout that the Parcel constructor reads back field for field, and hands
     * flags on to each nested parcelable. A new field goes at the same place in both methods, and
     * SkuGoods writes its properties after everything written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeString(this.shopPrice);
        dest.writeString(this.marketPrice);
        dest.writeString(this.marketPriceDesc);
        dest.writeString(this.finalPrice);
        dest.writeString(this.finalPriceJp);
        dest.writeString(this.nonActivityFinalPrice);
        dest.writeString(this.taxPrice);
        dest.writeString(this.goodsName);
        dest.writeString(this.slogan);
        dest.writeInt(this.residueCount);
        dest.writeString(this.brief);
        dest.writeParcelable(this.photo, flags);
        dest.writeInt(this.collected);
        dest.writeInt(this.collectCount);
        dest.writeString(this.actName);
        // A null displayFlags list, as on a no-argument instance that was never parsed, is written
        // as null and read back as null by createTypedArrayList.
        dest.writeTypedList(this.displayFlags);
        dest.writeStringList(this.displayFlags1);
        dest.writeStringList(this.displayFlags2);
        dest.writeString(this.discount);
        dest.writeByte(this.purchaseOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onSell ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buyLimit);
        dest.writeInt(this.minSellCount);
        dest.writeInt(this.orderBuyLimit);
        dest.writeString(this.attrGroupId);
        dest.writeByte(this.preSale ? (byte) 1 : (byte) 0);
        dest.writeString(this.brandImg);
        dest.writeString(this.brandName);
        dest.writeString(this.action);
        dest.writeString(this.rewardText);
        dest.writeString(this.rewardAction);
        dest.writeString(this.addCartAction);
        dest.writeString(this.actIcon);
        dest.writeString(this.rightCornerImg);
        dest.writeString(this.upperLeftImg);
        dest.writeString(this.imgBottomDesc);
        dest.writeString(this.sellPoint);
        dest.writeParcelable(this.imgDesc, flags);
        dest.writeByte(this.changeHouse ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.houses);
        dest.writeString(this.houseName);
        dest.writeString(this.houseId);
        dest.writeParcelable(this.giftInfo, flags);
        dest.writeTypedList(this.activities);
        // popInfo may be null; writeParcelable records that, so readParcelable returns null on the
        // other side.
        dest.writeParcelable(this.popInfo, flags);
        dest.writeString(this.praiseDesc);
        dest.writeString(this.actId);
        dest.writeString(this.goodsIntro);
        dest.writeByte(this.wdSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.virgin ? (byte) 1 : (byte) 0);
        dest.writeString(this.pcsPrice);
    }

    public static final Creator<SimpleGoods> CREATOR = new Creator<SimpleGoods>() {
        @Override
        public SimpleGoods createFromParcel(Parcel in) {
            return new SimpleGoods(in);
        }

        @Override
        public SimpleGoods[] newArray(int size) {
            return new SimpleGoods[size];
        }
    };
}
