/*
 * Models a tab bar in which each menu entry owns a GoodsCategory page. parseMaterials reads the
 * style values from the material object and builds texts, menuItems and pages from its menu array,
 * one entry per index, with each page pointing back to this bar through defaultItem. selectedIndex
 * chooses the current page: getChildren and getExtra read the page at that index, and selectPage
 * moves it. The material array is not read.
 */
package app.home.block;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;
import app.goods3.GoodsCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabBarModule extends PageCard {

    /**
     * Keyed by menu index. This class only puts entries, so after a shorter menu the higher
     * indexes still hold pages from an earlier parse.
     */
    public SparseArray<GoodsCategory> pages = new SparseArray();

    public List<MenuItem> menuItems = new ArrayList();

    public int spacing;

    public boolean selectedBold;

    public int selectedTextSize;

    public int textSize;

    public int textAreaHeight;

    public List<String> texts = new ArrayList();

    public UIColor textColor;

    public UIColor selectedTextColor;

    public float iconRatio = 1.0f;

    public UIColor bgColor;

    public UIColor selectedBgColor;

    /**
     * True only when every menu text is non-empty; it is set only when a menu array is present.
     */
    public boolean allTextPresent;

    public boolean showBottomLine;

    /**
     * Starts at 0 and is set to 0 again by a parse with an object that leaves texts non-empty.
     * selectPage can set any value, including one with no page.
     */
    private int selectedIndex;

    @Override
    public String getPageType() {
        // The card id doubles as the page type.
        return this.cardId;
    }

    /**
     * The items of the page stored at selectedIndex. pages is filled only from the menu array, so
     * with no menu, or no page at that index, the list is empty.
     */
    @Override
    public List<PageCard> getChildren() {
        GoodsCategory page = this.pages.get(this.selectedIndex);
        return page != null ? page.items : new ArrayList<>();
    }

    @Override
    public GoodsCategory getExtra() {
        // Null when no page is stored at selectedIndex.
        return this.pages.get(this.selectedIndex);
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.selectedTextColor = UIColor.parse(jSONObject.optString("text_color_selected"));
            this.textColor = UIColor.parse(jSONObject.optString("text_color"));
            this.textSize = jSONObject.optInt("text_size");
            this.selectedTextSize = jSONObject.optInt("text_size_selected");
            // A missing icon_ratio falls back to the 1.0f default.
            this.iconRatio = (float) jSONObject.optDouble("icon_ratio", 1.0d);
            this.textAreaHeight = jSONObject.optInt("text_area_height");
            this.selectedBgColor = UIColor.parse(jSONObject.optString("bg_selected_color"));
            boolean bottomLine = false;
            // Only the value 1 turns a flag on: is_selected_bold and is_show_bottom_line both
            // compare with 1, so 2 or a missing key mean off.
            this.selectedBold = jSONObject.optInt("is_selected_bold") == 1;
            if (jSONObject.optInt("is_show_bottom_line") == 1) {
                bottomLine = true;
            }
            this.showBottomLine = bottomLine;
            JSONArray optJSONArray = jSONObject.optJSONArray("menu");
            MenuItem menuItem;
            if (optJSONArray != null) {
                // texts and menuItems are cleared and refilled only when the menu array exists;
                // without it they keep the entries from the previous parse.
                this.texts.clear();
                this.menuItems.clear();
                this.allTextPresent = true;
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    String optString = optJSONObject.optString("text");
                    if (TextUtils.isEmpty(optString)) {
                        this.allTextPresent = false;
                    }
                    this.texts.add(optString);
                    menuItem = new MenuItem();
                    menuItem.text = optString;
                    menuItem.icon = optJSONObject.optString("icon");
                    menuItem.iconSelected = optJSONObject.optString("icon_selected");
                    this.menuItems.add(menuItem);
                    GoodsCategory goodsCategory = new GoodsCategory(optJSONObject.optString("page_id"));
                    goodsCategory.defaultItem = this;
                    // Each page is built from its entry's page_id and indexed like texts and
                    // menuItems, so the same i names a text, a menu item and a page.
                    this.pages.put(i, goodsCategory);
                }
            }
            if (this.texts.size() > 0) {
                this.selectedIndex = 0;
            }
        }
    }

    /**
     * Sets the selection with no range check and returns the page at index, or null when none is
     * stored there.
     */
    public GoodsCategory selectPage(int index) {
        this.selectedIndex = index;
        return this.pages.get(index);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * A plain holder for one menu entry's text and its icon strings for the normal and selected
     * states.
     */
    public static class MenuItem {
        public String text;
        public String icon;
        public String iconSelected;
    }
}
