/*
 * Models a two-sided goods layout card. parseMaterials reads titles, subtitles, images and many
 * colors from the material object, and sorts each material array entry into one of three
 * SimpleGoods lists by its position field. Every color except the border color falls back to the
 * parse of "#FFFFFF" when UIColor.parse returns null, so after an object has been parsed those
 * colors are null only if the fallback also returns null. The getters hand out the stored values
 * and the lists themselves, not copies.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class GoodsLayoutModule extends PageCard {

    @Nullable
    private UIColor bgColor;

    @Nullable
    private String bgImg;

    @Nullable
    private UIColor borderColor;

    @Nullable
    private UIColor fgColor;

    @Nullable
    private String leftCornerImg;

    @Nullable
    private String leftSubtitle;

    @Nullable
    private String leftTitle;

    @Nullable
    private UIColor titleColor;

    @Nullable
    private UIColor subtitleColor;

    @Nullable
    private String leftPriceLeftPromoteText;

    @Nullable
    private UIColor leftPriceLeftBgColor;

    @Nullable
    private UIColor leftPriceLeftTextColor;

    @Nullable
    private String leftPriceRightBgImg;

    @Nullable
    private UIColor leftPriceRightTextColor;

    @Nullable
    private UIColor leftGradientStartColor;

    @Nullable
    private UIColor leftGradientEndColor;

    @Nullable
    private UIColor priceTagBgColor;

    @Nullable
    private UIColor priceTagPriceColor;

    @Nullable
    private String rightTopTitle;

    @Nullable
    private String rightTopSubtitle;

    @Nullable
    private String rightBottomTitle;

    @Nullable
    private String rightBottomSubtitle;

    @NotNull
    private List<SimpleGoods> defaultGoods = new ArrayList();

    @NotNull
    private List<SimpleGoods> typeOneGoods = new ArrayList();

    @NotNull
    private List<SimpleGoods> typeTwoGoods = new ArrayList();

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final String getBgImg() {
        return this.bgImg;
    }

    @Nullable
    public final UIColor getBorderColor() {
        return this.borderColor;
    }

    @Nullable
    public final UIColor getFgColor() {
        return this.fgColor;
    }

    @Nullable
    public final UIColor getTitleColor() {
        return this.titleColor;
    }

    @Nullable
    public final UIColor getSubtitleColor() {
        return this.subtitleColor;
    }

    @Nullable
    public final String getLeftTitle() {
        return this.leftTitle;
    }

    @Nullable
    public final String getLeftSubtitle() {
        return this.leftSubtitle;
    }

    @Nullable
    public final String getLeftPriceLeftPromoteText() {
        return this.leftPriceLeftPromoteText;
    }

    @Nullable
    public final String getLeftCornerImg() {
        return this.leftCornerImg;
    }

    @Nullable
    public final UIColor getLeftPriceLeftBgColor() {
        return this.leftPriceLeftBgColor;
    }

    @Nullable
    public final UIColor getLeftPriceLeftTextColor() {
        return this.leftPriceLeftTextColor;
    }

    @Nullable
    public final String getLeftPriceRightBgImg() {
        return this.leftPriceRightBgImg;
    }

    @Nullable
    public final UIColor getLeftPriceRightTextColor() {
        return this.leftPriceRightTextColor;
    }

    @Nullable
    public final UIColor getLeftGradientStartColor() {
        return this.leftGradientStartColor;
    }

    @Nullable
    public final UIColor getLeftGradientEndColor() {
        return this.leftGradientEndColor;
    }

    @Nullable
    public final UIColor getPriceTagBgColor() {
        return this.priceTagBgColor;
    }

    @Nullable
    public final UIColor getPriceTagPriceColor() {
        return this.priceTagPriceColor;
    }

    @Nullable
    public final String getRightTopTitle() {
        return this.rightTopTitle;
    }

    @Nullable
    public final String getRightTopSubtitle() {
        return this.rightTopSubtitle;
    }

    @Nullable
    public final String getRightBottomTitle() {
        return this.rightBottomTitle;
    }

    @Nullable
    public final String getRightBottomSubtitle() {
        return this.rightBottomSubtitle;
    }

    @NotNull
    public final List<SimpleGoods> getDefaultGoods() {
        return this.defaultGoods;
    }

    @NotNull
    public final List<SimpleGoods> getTypeOneGoods() {
        return this.typeOneGoods;
    }

    @NotNull
    public final List<SimpleGoods> getTypeTwoGoods() {
        return this.typeTwoGoods;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject jSONObject, @Nullable JSONArray jSONArray) {
        if (jSONObject != null) {
            this.bgImg = jSONObject.optString("bg_img");
            // The same parse-then-fallback step repeats for each color below except border_color:
            // whenever UIColor.parse returns null, the field gets the parse of "#FFFFFF".
            UIColor parse = UIColor.parse(jSONObject.optString("bg_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.bgColor = parse;
            parse = UIColor.parse(jSONObject.optString("fg_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.fgColor = parse;
            this.borderColor = UIColor.parse(jSONObject.optString("border_color"));
            parse = UIColor.parse(jSONObject.optString("title_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.titleColor = parse;
            parse = UIColor.parse(jSONObject.optString("subtitle_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.subtitleColor = parse;
            this.leftTitle = jSONObject.optString("left_title");
            this.leftSubtitle = jSONObject.optString("left_subtitle");
            this.leftPriceLeftPromoteText = jSONObject.optString("left_price_left_promote_text");
            this.leftCornerImg = jSONObject.optString("left_corner_img");
            parse = UIColor.parse(jSONObject.optString("left_gradient_start_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.leftGradientStartColor = parse;
            parse = UIColor.parse(jSONObject.optString("left_gradient_end_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.leftGradientEndColor = parse;
            parse = UIColor.parse(jSONObject.optString("left_price_left_bg_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.leftPriceLeftBgColor = parse;
            parse = UIColor.parse(jSONObject.optString("left_price_left_text_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.leftPriceLeftTextColor = parse;
            this.leftPriceRightBgImg = jSONObject.optString("left_price_right_bg_img");
            parse = UIColor.parse(jSONObject.optString("left_price_right_text_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.leftPriceRightTextColor = parse;
            this.rightTopTitle = jSONObject.optString("right_top_title");
            this.rightTopSubtitle = jSONObject.optString("right_top_subtitle");
            this.rightBottomTitle = jSONObject.optString("right_bottom_title");
            this.rightBottomSubtitle = jSONObject.optString("right_bottom_subtitle");
            parse = UIColor.parse(jSONObject.optString("price_tag_bg_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.priceTagBgColor = parse;
            parse = UIColor.parse(jSONObject.optString("price_tag_price_color"));
            if (parse == null) {
                parse = UIColor.parse("#FFFFFF");
            }
            this.priceTagPriceColor = parse;
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                SimpleGoods simpleGoods = new SimpleGoods();
                // The routing below reads only the position field, after fromJson has run.
                simpleGoods.fromJson(optJSONObject);
                // Group goods by their layout position
                int position = simpleGoods.position;
                // Routes by position: 0 goes to defaultGoods, 1 to typeOneGoods and 2 to
                // typeTwoGoods, and any other value drops the entry. For positions 0, 2, 5, 1 in
                // array order, each list gains one item and the entry at 5 is lost. Within each
                // list, entries keep their array order.
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            this.typeTwoGoods.add(simpleGoods);
                        }
                    } else {
                        this.typeOneGoods.add(simpleGoods);
                    }
                } else {
                    this.defaultGoods.add(simpleGoods);
                }
            }
        }
    }
}
