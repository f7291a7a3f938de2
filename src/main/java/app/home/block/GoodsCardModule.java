/*
 * Holds the styling of a goods card plus its list of ModuleGoods, parsed from a header object and
 * a materials array. parseMaterials delegates to parseData with paging turned off, while parseData
 * can also load just one page slice of the materials. The copy constructor clones every style
 * field of an existing card into a new card that carries a different goods list.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCardModule extends PageCard {
    public UIColor bgColor; // 大卡片的背景色
    public String bgImg; // 大卡片的背景图
    public UIColor goodsBgColor; // 商品项卡片背景色
    public UIColor goodsNameColor; // 商品名颜色
    public UIColor sloganColor; // 商品简介颜色
    public UIColor priceColor;// 商品价格颜色
    public UIColor discountTextColor; // 商品的优惠标签颜色
    public UIColor moreColor; // 查看更多标签颜色
    public boolean sloganVisible; // 是否显示商品简介
    public boolean goodsNameVisible; // 是否显示商品名
    public boolean priceVisible; // 是否显示商品价格
    public boolean borderVisible; // 是否显示卡片边框
    public boolean lineVisible; // 是否显示卡片间分割线
    public boolean transparentContentBg; // 内容区域是否透明
    public String moreCnText; // 查看更多中文案
    public String moreJpText; // 查看更多标签日文案
    public double showRule; // 商品卡片宽高比
    public int leftMargin; // 商品卡片的左外边距
    public int rightMargin; // 商品卡片的右外边距
    public int leftPadding; // 大背景图的左内边距
    public int rightPadding; // 大背景图的右内边距
    public int bottomCorner; // 图片下边圆角
    public UIColor outerBgColor; // 背景色
    public String jpyStyle;
    public int visibleCount; // 一屏显示的商品数，0 按默认 3.5 个
    public String channel; // 卡片所属频道，如 drugstore

    /**
     * Each is overwritten only when the header contains its key, so a value set earlier survives a
     * header that omits it. The copy constructor carries both over.
     */
    public int recommendStart;
    public int recommendCount;

    /**
     * Read from add_cart_style with a default of 0 and copied by the copy constructor; nothing in
     * this class interprets the value.
     */
    public int addCartStyle;

    /**
     * Cleared and refilled by parseData, or replaced wholesale by the copy constructor with the
     * caller's list.
     */
    public List<ModuleGoods> goods;

    public GoodsCardModule() {
        goods = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        // Passing -1 for both paging arguments makes parseData take every material element.
        parseData(header, materials, -1, -1);
    }

    // oldSize/pageSize 有效时只取 [oldSize, oldSize + pageSize) 范围内的商品，否则取全部
    public void parseData(JSONObject header, JSONArray materials, int oldSize, int pageSize) {
        // All header values are reread on every call. When header is null, the style fields keep
        // whatever they held before.
        if (header != null) {
            addCartStyle = header.optInt("add_cart_style", 0);
            bgImg = header.optString("bg_img");
            bgColor = UIColor.parse(header.optString("bg_color"));
            goodsBgColor = UIColor.parse(header.optString("goods_bg_color"));
            sloganColor = UIColor.parse(header.optString("slogan_color"));
            goodsNameColor = UIColor.parse(header.optString("goods_name_color"));
            priceColor = UIColor.parse(header.optString("price_color"));
            moreColor = UIColor.parse(header.optString("more_color"));
            discountTextColor = UIColor.parse(header.optString("discount_text_color"));

            // The hidden_* flags are inverted: a missing key reads as 0 through optInt and so
            // means visible. show_border and transparent_content_bg need an explicit 1 to turn on.
            sloganVisible = (header.optInt("hidden_slogan") == 0);
            goodsNameVisible = (header.optInt("hidden_goods_name") == 0);
            priceVisible = (header.optInt("hidden_price") == 0);
            borderVisible = (header.optInt("show_border") == 1);
            // hidden_line behaves differently from the other flags. When the key is absent,
            // optString gives an empty string and the separator line stays hidden; an explicit 0
            // shows it, and any other number hides it.
            if (StringUtils.isEmpty(header.optString("hidden_line"))) {
                lineVisible = false;
            } else {
                lineVisible = (header.optInt("hidden_line") == 0);
            }
            transparentContentBg = (header.optInt("transparent_content_bg") == 1);

            moreCnText = header.optString("more_cn_text");
            moreJpText = header.optString("more_jp_text");

            // showRule is NaN when show_rule is absent or not a number, since that is what
            // optDouble returns without a default.
            showRule = header.optDouble("show_rule");

            leftMargin = header.optInt("left_margin", 0);
            rightMargin = header.optInt("right_margin", 0);
            // Unlike the margins, which default to 0, the paddings default to 18 when absent.
            leftPadding = header.optInt("left_padding", 18);
            rightPadding = header.optInt("right_padding", 18);

            bottomCorner = header.optInt("bottom_corner", 0);

            outerBgColor = UIColor.parse(header.optString("outer_bg_color"));

            jpyStyle = header.optString("jpy_style");
            visibleCount = header.optInt("visible_count", 0);
            channel = header.optString("channel");

            if (header.has("recommend_start")) {
                recommendStart = header.optInt("recommend_start");
            }
            if (header.has("recommend_count")) {
                recommendCount = header.optInt("recommend_count");
            }
        }

        if (materials != null) {
            // The list is cleared before refilling, so each call replaces it rather than
            // appending. A null materials array leaves the previous goods untouched.
            goods.clear();
            int size = materials.length();

            // Falls back to the full list when paging is off (oldSize negative), the start lies at
            // or past the end, or pageSize is not positive. For example, size 5, oldSize 5 and
            // pageSize 2 loads all five items.
            if (oldSize < 0 || oldSize >= size || pageSize <= 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject jsonItem = materials.optJSONObject(i);
                    ModuleGoods moduleGoods = new ModuleGoods(jsonItem);
                    goods.add(moduleGoods);
                }
            } else {
                // The end is capped at the array length. For example, size 5, oldSize 3 and
                // pageSize 4 gives min(5, 7) = 5, so items 3 and 4 are loaded.
                int min = Math.min(size, pageSize + oldSize);
                for (int i = oldSize; i < min; i++) {
                    JSONObject jsonItem = materials.optJSONObject(i);
                    ModuleGoods moduleGoods = new ModuleGoods(jsonItem);
                    goods.add(moduleGoods);
                }
            }
        }
    }

    // 复制原卡片的样式配置，换成新的商品列表
    public GoodsCardModule(GoodsCardModule original, List<ModuleGoods> newList) {
        // The new id is the original id with "1000" appended, so "42" becomes "421000" and always
        // differs from the original.
        this.cardId = original.cardId + "1000";
        this.type = original.type;
        this.subType = original.subType;

        this.bgColor = original.bgColor;
        this.bgImg = original.bgImg;
        this.addCartStyle = original.addCartStyle;
        this.goodsBgColor = original.goodsBgColor;
        this.sloganColor = original.sloganColor;
        this.goodsNameColor = original.goodsNameColor;
        this.priceColor = original.priceColor;
        this.moreColor = original.moreColor;
        this.discountTextColor = original.discountTextColor;
        this.sloganVisible = original.sloganVisible;
        this.goodsNameVisible = original.goodsNameVisible;
        this.priceVisible = original.priceVisible;
        this.borderVisible = original.borderVisible;
        this.lineVisible = original.lineVisible;
        this.transparentContentBg = original.transparentContentBg;
        this.moreCnText = original.moreCnText;
        this.moreJpText = original.moreJpText;
        this.showRule = original.showRule;
        this.leftMargin = original.leftMargin;
        this.rightMargin = original.rightMargin;
        this.leftPadding = original.leftPadding;
        this.rightPadding = original.rightPadding;
        this.bottomCorner = original.bottomCorner;
        this.outerBgColor = original.outerBgColor;
        this.jpyStyle = original.jpyStyle;
        this.visibleCount = original.visibleCount;
        this.channel = original.channel;

        this.recommendStart = original.recommendStart;
        this.recommendCount = original.recommendCount;

        // Colors and paging settings are assigned, not copied, so the new card refers to the same
        // objects as the original.
        this.hasPlaceholderPaging = original.hasPlaceholderPaging;
        this.placeholderPagingParams = original.placeholderPagingParams;

        // The caller's list is stored directly and parseData is not called, so goods holds exactly
        // the list passed in.
        this.goods = newList;
    }
}
