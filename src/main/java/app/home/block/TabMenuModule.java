/*
 * Turns a tab menu header into tab titles, per-tab GoodsCategory pages keyed by title, and tab
 * text and background colors. After parsing, the first title becomes selectedKey. getChildren and
 * getExtra both look up the page for selectedKey, so the card's children follow whichever key is
 * selected.
 */
package app.home.block;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import app.card.PageCard;
import app.goods3.GoodsCategory;
import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabMenuModule extends PageCard {
    public UIColor bgColor;
    public ColorStateList textColorStateList; // 文字颜色，selected，default
    public UIColor textBgColor;
    public UIColor textBgColorSelected;
    public List<String> menuTitles;
    public Map<String, GoodsCategory> pages;
    public String selectedKey;

    public TabMenuModule() {
        menuTitles = new ArrayList<>();
        pages = new HashMap<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        bgColor = UIColor.parse(header.optString("bg_color"));

        String colorStr = header.optString("text_color");
        String colorSelectedStr = header.optString("text_color_selected");
        // The state list is built only when both colors are present. The selected color comes
        // first because ColorStateList uses the first matching state set, and the empty set
        // matches any state.
        if (!TextUtils.isEmpty(colorStr) && !TextUtils.isEmpty(colorSelectedStr)) {
            int[][] ss = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
            try {
                int[] cc = new int[]{
                        Color.parseColor(colorSelectedStr),
                        Color.parseColor(colorStr)
                };
                textColorStateList = new ColorStateList(ss, cc);
            } catch (IllegalArgumentException ignored) {

            }
        }

        textBgColor = UIColor.parse(header.optString("text_bg_color"));
        textBgColorSelected = UIColor.parse(header.optString("text_bg_color_selected"));

        // Titles are cleared but pages is not, so map entries from an earlier parse remain. Titles
        // double as map keys, so two tabs with the same text share one entry and the later page
        // wins.
        menuTitles.clear();
        JSONArray menu = header.optJSONArray("menu");
        if (menu != null) {
            for (int i = 0, len = menu.length(); i < len; i++) {
                JSONObject jsonItem = menu.optJSONObject(i);
                String title = jsonItem.optString("text");
                menuTitles.add(title);

                String pageId = jsonItem.optString("page_id");
                GoodsCategory pageModel = new GoodsCategory(pageId);
                // Each page points back to this module through defaultItem.
                pageModel.defaultItem = this;
                pages.put(title, pageModel);
            }
        }

        // With an empty menu, selectedKey keeps its earlier value, which is null on a first parse.
        if (menuTitles.size() > 0) {
            selectedKey = menuTitles.get(0);
        }
    }

    /**
     * The items of the page that selectedKey maps to; empty when it maps to none.
     */
    @Override
    public List<PageCard> getChildren() {
        // For a missing page a new empty list is returned on each call, so changes made to it are
        // not kept.
        GoodsCategory pageModel = pages.get(selectedKey);
        return pageModel != null ? pageModel.items : new ArrayList<>();
    }

    @Override
    public GoodsCategory getExtra() {
        // Returns null when selectedKey has no page, for example before any menu has been parsed.
        return pages.get(selectedKey);
    }
}
