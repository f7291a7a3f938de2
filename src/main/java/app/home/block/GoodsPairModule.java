/*
 * Models a card that shows two goods side by side with shared styling. parseItems reads two
 * adjacent array elements from a given start, then applies colors, border, and slogan and name
 * visibility from the settings object, and copies those two flags onto each goods item. The copy
 * constructor builds a new pair card around two given goods, reusing an existing card's styling
 * and paging fields.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class GoodsPairModule extends PageCard {
    public UIColor addCartBorderColor;
    public UIColor addCartBgColor;
    public UIColor addCartTextColor;
    public int addCartStyle;
    public UIColor bgColor;
    public UIColor bgColorV2;
    public int bgStyle;
    public UIColor discountBgColor;
    public UIColor discountBorderColor;
    public UIColor discountTextColor;
    public SimpleGoods firstGoods;
    public String firstAction;
    public boolean goodsNameVisible = false;
    public String jpyStyle;
    public UIColor priceColor;
    public int recommendStart;
    public SimpleGoods secondGoods;
    public String secondAction;
    public boolean showBorder = true;
    public boolean showSlogan = false;

    public GoodsPairModule() {}

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        // parseItems raises -1 to 0, so the default pair is elements 0 and 1.
        parseItems(jSONObject, jSONArray, -1);
    }

    public void parseItems(JSONObject jSONObject, JSONArray jSONArray, int i) {
        if (jSONArray != null) {
            // max is one past the first index: a start of 4 gives max 5, which reads elements 4
            // and 5, and any negative start behaves like 0.
            int max = Math.max(i, 0) + 1;
            JSONObject optJSONObject = jSONArray.optJSONObject(max - 1);
            if (optJSONObject != null) {
                SimpleGoods simpleGoods = new SimpleGoods();
                this.firstGoods = simpleGoods;
                simpleGoods.fromJson(optJSONObject);
                // The per-piece price text is blanked after fromJson, so whatever the payload held
                // there is replaced by an empty string.
                this.firstGoods.pcsPrice = "";
                this.firstAction = optJSONObject.optString("action");
            }
            JSONObject optJSONObject2 = jSONArray.optJSONObject(max);
            if (optJSONObject2 != null) {
                this.secondGoods = new SimpleGoods();
                this.secondGoods.fromJson(optJSONObject2);
                this.secondGoods.pcsPrice = "";
                this.secondAction = optJSONObject2.optString("action");
            }
        }
        // Goods are parsed before styling so the flags below can be copied onto them. If the array
        // was null, goods left from an earlier call receive the flags instead.
        if (jSONObject != null) {
            this.bgStyle = jSONObject.optInt("goods_bg_style");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.bgColorV2 = UIColor.parse(jSONObject.optString("bg_color_v2"));
            this.priceColor = UIColor.parse(jSONObject.optString("price_color"));
            this.discountBgColor = UIColor.parse(jSONObject.optString("discount_bg_color"));
            this.discountTextColor = UIColor.parse(jSONObject.optString("discount_text_color"));
            this.discountBorderColor = UIColor.parse(jSONObject.optString("discount_border_color"));
            this.addCartBgColor = UIColor.parse(jSONObject.optString("add_cart_bg_color"));
            this.addCartTextColor = UIColor.parse(jSONObject.optString("add_cart_text_color"));
            this.addCartBorderColor = UIColor.parse(jSONObject.optString("add_cart_border_color"));
            this.addCartStyle = jSONObject.optInt("add_cart_style");
            // The border shows only when show_border is 1, so a missing key (optInt gives 0) turns
            // the default true into false.
            this.showBorder = jSONObject.optInt("show_border") == 1;
            this.jpyStyle = jSONObject.optString("jpy_style");
            // Both are hide flags read inversely: a missing hidden_slogan or hidden_goods_name
            // reads as 0 and means visible.
            this.showSlogan = jSONObject.optInt("hidden_slogan") == 0;
            this.goodsNameVisible = jSONObject.optInt("hidden_goods_name") == 0;
            SimpleGoods simpleGoods2 = this.firstGoods;
            if (simpleGoods2 != null) {
                // isHot mirrors the slogan flag and isNew mirrors the goods-name flag on each
                // goods item that exists.
                simpleGoods2.isHot = this.showSlogan;
                this.firstGoods.isNew = this.goodsNameVisible;
            }
            SimpleGoods simpleGoods3 = this.secondGoods;
            if (simpleGoods3 != null) {
                simpleGoods3.isHot = this.showSlogan;
                this.secondGoods.isNew = this.goodsNameVisible;
            }
            // Set only when the key is present; otherwise the previous start is kept.
            if (jSONObject.has("recommend_start")) {
                this.recommendStart = jSONObject.optInt("recommend_start");
            }
            if (jSONObject.has("recommend_count")) {
                jSONObject.optInt("recommend_count");
            }
        }
    }

    /**
     * Creates a sibling card whose id is the source id with "1000" appended, so "42" becomes
     * "421000". Type, styling and paging fields are copied as references. recommendStart and the
     * two action strings are not copied, so they keep their defaults. Both goods arguments must be
     * non-null, because their flags are written directly.
     */
    public GoodsPairModule(GoodsPairModule goodsPairModule, SimpleGoods simpleGoods, SimpleGoods simpleGoods2) {
        this.cardId = goodsPairModule.cardId + "1000";
        this.type = goodsPairModule.type;
        this.subType = goodsPairModule.subType;
        this.bgStyle = goodsPairModule.bgStyle;
        this.bgColor = goodsPairModule.bgColor;
        this.bgColorV2 = goodsPairModule.bgColorV2;
        this.priceColor = goodsPairModule.priceColor;
        this.discountBorderColor = goodsPairModule.discountBorderColor;
        this.discountBgColor = goodsPairModule.discountBgColor;
        this.discountTextColor = goodsPairModule.discountTextColor;
        this.addCartBorderColor = goodsPairModule.addCartBorderColor;
        this.addCartBgColor = goodsPairModule.addCartBgColor;
        this.addCartTextColor = goodsPairModule.addCartTextColor;
        this.showBorder = goodsPairModule.showBorder;
        this.addCartStyle = goodsPairModule.addCartStyle;
        this.firstGoods = simpleGoods;
        this.secondGoods = simpleGoods2;
        this.jpyStyle = goodsPairModule.jpyStyle;
        this.showSlogan = goodsPairModule.showSlogan;
        this.goodsNameVisible = goodsPairModule.goodsNameVisible;
        simpleGoods.isHot = this.showSlogan;
        this.firstGoods.isNew = this.goodsNameVisible;
        this.secondGoods.isHot = this.showSlogan;
        this.secondGoods.isNew = this.goodsNameVisible;
        this.hasPlaceholderPaging = goodsPairModule.hasPlaceholderPaging;
        this.placeholderPagingParams = goodsPairModule.placeholderPagingParams;
    }
}
