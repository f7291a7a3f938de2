/*
 * Turns one house block of the cart JSON into a flat list of typed CartItem rows for the cell
 * views, plus CartGoods lists for regular and changed goods. parseCart clears state and reads the
 * header through OrderInfo. It adds an optional house activity section, then walks each package of
 * "list", adding separator, activity, goods and gift rows. It ends with the "change_house_list"
 * goods and the footer rows. parseInvalidGoods fills the same lists for invalid goods instead.
 */
package app.cart.model;

import androidx.core.util.Pair;

import com.zalmetra.component.protocol.NameAction;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

/**
 * 用于显示购物车数据
 */
public class CartHouseData {
    public OrderInfo detail;
    public CartHouseActivityInfo activityInfo;
    /**
     * Set by parseCart only after every package is read; changed goods go to changedGoods instead.
     */
    public List<CartGoods> goods = new ArrayList();
    public List<CartGoods> changedGoods = new ArrayList();
    public List<CartItem> items = new ArrayList();
    public String houseName;
    public NameAction houseAd;
    /**
     * Set to items.size() at the end of each parse, so it goes stale if items changes later.
     */
    public int itemCount;

    /**
     * Adds a type-12 row whose data is the given code.
     */
    private void addSpacer(List<CartItem> items, int type) {
        items.add(new CartItem(12, type));
    }

    /**
     * Adds a type-23 row; both callers pass 0 and 0.
     */
    private void addPairItem(List<CartItem> items, int type, int type2) {
        items.add(new CartItem(23, new Pair<Integer, Integer>(type, type2)));
    }
    /**
     * Adds a type-21 row carrying a Pair of both codes.
     */
    private void addGapItem(List<CartItem> items, int preType, int nextType) {
        items.add(new CartItem(21, new Pair<>(preType, nextType)));
    }

    /**
     * goods, changedGoods and items are cleared first, so each call replaces the previous result.
     */
    public void parseCart(JSONObject data) {
        goods.clear();
        changedGoods.clear();
        items.clear();
        // A new object on each call, so houseAd is non-null after parsing.
        houseAd = new NameAction();
        houseAd.readFromJson(data.optJSONObject("house_ad"));
        detail = new OrderInfo();
        detail.parseFrom(data.optJSONObject("detail"));
        // Every list starts with a type-18 row, then a header row chosen by house id: "6" gives
        // type 20, any other id type 7.
        this.items.add(new CartItem(18));
        if (detail.houseId.equals("6"))
        {
            this.items.add(new CartItem(20));
        }else {
            this.items.add(new CartItem(7));
        }
        this.houseName = detail.houseName;
        JSONArray goodsArray = data.optJSONArray("list");
        JSONObject cancelHouses = data.optJSONObject("change_house_list");
        JSONArray cancelGoodsArray = cancelHouses != null ? cancelHouses.optJSONArray("list") : null;
        JSONObject activityInfoJson = data.optJSONObject("house_activity_info");
        activityInfo = CartHouseActivityInfo.fromJson(activityInfoJson);
        // Present only when fromJson returns an object: a row of type 14, then for each goods item
        // a spacer with 15 and a row of type 15. Each item takes the house-level flag as hidden
        // before it is added.
        if (activityInfo != null) {
            this.items.add(new CartItem(14, activityInfo));
            if (StringUtils.isEmpty(activityInfo.goodsItems))
                addSpacer(this.items, 15);
            for (int k = 0;k <  activityInfo.goodsItems.size();k++) {
                CartHouseActivityGoodsItemInfo t = activityInfo.goodsItems.get(k);
                t.hidden = activityInfo.flag;
                addSpacer(this.items, 15);
                this.items.add(new CartItem(15, t));
            }
        }
        List<CartGoods> list = new ArrayList();
        if (goodsArray != null) {
            for (int i7 = 0;i7 < goodsArray.length();i7++) {
                JSONObject packageInfo = goodsArray.optJSONObject(i7);
                // Shadows the field: this.activityInfo is the house-level one, activityInfo here
                // is the package's.
                JSONObject activityInfo = packageInfo.optJSONObject("activity_info");
                //解析赠品
                JSONObject giftInfo = packageInfo.optJSONObject("sel_gift");
                // The first package gets a gap (5, 22) only if the house or the package has an
                // activity; later packages always get a gap (20, 25).
                if (i7 == 0) {
                    if (this.activityInfo != null || (activityInfo != null && !StringUtils.isEmpty(activityInfo.optString("name"))))
                        addGapItem(this.items, 5, 22);
                } else addGapItem(this.items, 20, 25);
                CartActivity house = null;
                // Only a non-empty name makes an activity. Otherwise house stays null, which skips
                // the checked flag and both gift blocks below.
                if (activityInfo != null && !StringUtils.isEmpty(activityInfo.optString("name")) )
                {
                    house = new CartActivity();
                    activityInfo.optString("activity_id");
                    house.typeName = activityInfo.optString("type_name");
                    house.name = activityInfo.optString("name");
                    UIColor.parse(activityInfo.optString("color"));
                    house.actionUrl = activityInfo.optString("action");
                    house.actionLabel = activityInfo.optString("action_name");
                    house.satisfyActivity = activityInfo.optInt("is_satisfy_activity") == 1;
                    house.panelTitle = activityInfo.optString("panel_title");
                    JSONObject coupon = activityInfo.optJSONObject("coupon_tag");
                    if(coupon != null) house.couponTag = coupon.optString("name");
                    this.items.add(new CartItem(3, house));
                }
                JSONArray goodsArray1 = packageInfo.optJSONArray("list");
                if (goodsArray1 != null ) {
                    for (int k = 0;k < goodsArray1.length();k++)
                    {
                        // In an activity package every goods row follows a spacer with 25.
                        // Otherwise the first follows a spacer with 10 and the rest a gap (25,
                        // 25). Three plain goods give spacer, goods, gap, goods, gap, goods.
                        if (activityInfo != null && !StringUtils.isEmpty(activityInfo.optString("name")))
                            addSpacer(this.items, 25);
                        else if (k != 0)
                            addGapItem(this.items, 25, 25);
                        else addSpacer(this.items, 10);
                        CartGoods t = new CartGoods();
                        if(house != null) t.checked = true;
                        JSONObject goodsJson = goodsArray1.optJSONObject(k);
                        t.fromJson(goodsJson);

                        t.houseId = detail.houseId;
                        t.actId = goodsJson.optString("activity_id");
                        t.channel = detail.buySource;
                        list.add(t);
                        // Same split as the header: "6" gives type 19, other ids type 1.
                        CartItem item = detail.houseId.equals("6") ? new CartItem(19, t) : new CartItem(1, t);
                        this.items.add(item);
                    }
                }
                JSONArray jsonCancelGifts = packageInfo.optJSONArray("canselgifts");
                // selected turns true once at least one cancelled gift was read.
                if (jsonCancelGifts != null && house != null)
                {
                    for (int k = 0;k < jsonCancelGifts.length();k++){
                        GiftGoods giftGoods = new GiftGoods();
                        giftGoods.fromJson(jsonCancelGifts.optJSONObject(k));
                        house.gifts.add(giftGoods);
                    }
                    if (house.gifts.size() > 0) house.selected = true;
                }
                //解析赠品
                if (giftInfo != null && house != null) {
                    GiftGoods t = new GiftGoods();
                    t.fromJson(giftInfo);
                    addSpacer(this.items, 24);
                    this.items.add(new CartItem(8, t));
                    addSpacer(this.items, 10);
                }
            }
        }
        if (cancelGoodsArray != null && cancelGoodsArray.length() > 0) {
            for (int k = 0;k < cancelGoodsArray.length();k++) {
                CartGoods t = new CartGoods();
                t.fromJson(cancelGoodsArray.optJSONObject(k));
                t.houseName = detail.houseName;
                t.houseId = detail.houseId;
                changedGoods.add(t);
                CartItem item;
                // Each changed goods row follows a gap (17, 27); it is type 10 when activityType
                // is "18", else type 9.
                if (t.activityType.equals("18")) {
                    item = new CartItem(10, t);
                } else {
                    item  = new CartItem(9, t);
                }
                addGapItem(this.items, 17, 27);
                this.items.add(item);
            }
        }
        this.goods.addAll(list);
        // House "80", the id isSpecialHouse tests, adds a type-24 row before the footer.
        if (this.detail.houseId.equals("80")) {
            this.items.add(new CartItem(24));
        }
        addSpacer(this.items, 25);
        items.add(new CartItem(4));
        addPairItem(this.items, 0, 0);
        this.itemCount = this.items.size();
    }

    /**
     * The literal-first equals returns false for a null houseId.
     */
    public boolean isSpecialHouse() {
       return "80".equals(this.detail.houseId);
    }
    /**
     * Leaves detail, activityInfo and changedGoods untouched.
     */
    public void parseInvalidGoods(JSONArray goodsArray) {
        goods.clear();
        items.clear();
        items.add(new CartItem(13));
        int goodsCount = goodsArray.length();

        for(int i = 0; i < goodsCount; ++i) {
            CartGoods cartGoods = new CartGoods();
            JSONObject goodsJson = goodsArray.optJSONObject(i);
            cartGoods.fromJson(goodsJson);
            cartGoods.houseName = "无效";
            cartGoods.houseId = "-1000";
            goods.add(cartGoods);
            CartItem item = new CartItem(2, cartGoods);
            // A single goods row stays unmarked. With more, the first is unmarked, the last is
            // marked last and the rest middle, so three goods give none, middle, last.
            if (goodsCount > 1 && i != 0) {
                if (i == goodsCount - 1) {
                    item.markLast();
                } else {
                    item.markMiddle();
                }
            }

            items.add(item);
        }

        // Ends without the spacer and type-4 row that parseCart adds.
        addPairItem(items, 0, 0);
        itemCount = items.size();
    }

}
