/*
 * Holds the styling and the single pre-sale goods entry of a presale card. Each header key is read
 * into a nullable field exposed by a getter, and every value is recomputed on each parse. The
 * first material element is turned into a ModulePreSaleGoodsInfo.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.ModulePreSaleGoodsInfo;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PreSaleModule extends PageCard {
    /**
     * Every field starts null and is set only by parseMaterials, since the class has no setters.
     */
    @Nullable
    private UIColor bgColor;
    @Nullable
    private String bgImg;
    @Nullable
    private UIColor innerBgColor;
    @Nullable
    private String innerBgImg;
    @Nullable
    private UIColor cornerBgColor;
    @Nullable
    private UIColor cornerTextColor;
    @Nullable
    private UIColor titleColor;
    @Nullable
    private UIColor sloganColor;
    @Nullable
    private UIColor btnColor;
    @Nullable
    private UIColor btnTextColor;
    @Nullable
    private UIColor priceColor;
    @Nullable
    private UIColor priceBgColor;
    /**
     * Stays null until a parse finds an object at index 0 of materials. A later parse without such
     * an object keeps the previous value.
     */
    @Nullable
    private ModulePreSaleGoodsInfo preSaleGoods;

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final String getBgImg() {
        return this.bgImg;
    }

    @Nullable
    public final UIColor getInnerBgColor() {
        return this.innerBgColor;
    }

    @Nullable
    public final String getInnerBgImg() {
        return this.innerBgImg;
    }

    @Nullable
    public final UIColor getCornerBgColor() {
        return this.cornerBgColor;
    }

    @Nullable
    public final UIColor getCornerTextColor() {
        return this.cornerTextColor;
    }

    @Nullable
    public final UIColor getTitleColor() {
        return this.titleColor;
    }

    @Nullable
    public final UIColor getSloganColor() {
        return this.sloganColor;
    }

    @Nullable
    public final UIColor getBtnColor() {
        return this.btnColor;
    }

    @Nullable
    public final UIColor getBtnTextColor() {
        return this.btnTextColor;
    }

    @Nullable
    public final UIColor getPriceColor() {
        return this.priceColor;
    }

    @Nullable
    public final UIColor getPriceBgColor() {
        return this.priceBgColor;
    }

    @Nullable
    public final ModulePreSaleGoodsInfo getPreSaleGoods() {
        return this.preSaleGoods;
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject header, @Nullable JSONArray materials) {
        // A null header does not skip this block, unlike in most sibling modules. Both image
        // fields become null, and each color becomes whatever UIColor.parse returns for null, so a
        // headerless parse overwrites the earlier styling.
        this.bgColor = UIColor.parse(header != null ? header.optString("bg_color") : null);
        this.bgImg = header != null ? header.optString("bg_img") : null;
        this.innerBgColor = UIColor.parse(header != null ? header.optString("inner_bg_color") : null);
        this.innerBgImg = header != null ? header.optString("inner_bg_img") : null;
        this.cornerBgColor = UIColor.parse(header != null ? header.optString("corner_bg_color") : null);
        this.cornerTextColor = UIColor.parse(header != null ? header.optString("corner_text_color") : null);
        this.titleColor = UIColor.parse(header != null ? header.optString("title_color") : null);
        this.sloganColor = UIColor.parse(header != null ? header.optString("slogan_color") : null);
        UIColor.parse(header != null ? header.optString("discount_color") : null);
        UIColor.parse(header != null ? header.optString("line_color") : null);
        this.btnColor = UIColor.parse(header != null ? header.optString("btn_color") : null);
        this.btnTextColor = UIColor.parse(header != null ? header.optString("btn_text_color") : null);
        this.priceColor = UIColor.parse(header != null ? header.optString("price_color") : null);
        this.priceBgColor = UIColor.parse(header != null ? header.optString("price_bg_color") : null);
        if (materials != null) {
            JSONObject item = materials.optJSONObject(0);
            if (item != null) {
                // The new entry is filled first and assigned only afterwards, so if fromJson
                // throws, the earlier value is kept.
                ModulePreSaleGoodsInfo goodsInfo = new ModulePreSaleGoodsInfo();
                goodsInfo.fromJson(item);
                this.preSaleGoods = goodsInfo;
            }
        }

    }
}
