/*
 * Models a tab strip whose tabs are child cards. The tab array in the material object supplies
 * each tab's upper and lower text, and the style values are read only when that array exists. Each
 * material array entry becomes a child card made by ModuleFactory from its type, which is then
 * parsed, tied to this card and kept in tabItems for getChildren and getChildAt.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.List;

import app.card.ModuleFactory;
import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabModule extends PageCard {

    public UIColor bgColor;

    public boolean singleLine = false;

    public int upTextSize = 0;

    public int downTextSize = 0;

    public List<String> upTexts = new ArrayList();

    public List<String> downTexts = new ArrayList();

    public List<PageCard> tabItems = new ArrayList();

    public UIColor textColor;

    public UIColor textColorSelected;

    public int selectedIndex = 0;

    @Override
    public String getPageType() {
        // The card id serves as the page type, and the children receive it as their pageTarget.
        return this.cardId;
    }

    @Override
    public PageCard getChildAt(int i) {
        // An index at or past the end gives null; a negative index still reaches List.get and
        // throws.
        return i < this.tabItems.size() ? this.tabItems.get(i) : null;
    }

    @Override
    public List<PageCard> getChildren() {
        return this.tabItems;
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        PageCard createModule;
        if (jSONObject != null) {
            JSONArray optJSONArray = jSONObject.optJSONArray("tab");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                this.upTexts.clear();
                this.downTexts.clear();
                for (int i = 0; i < length; i++) {
                    String optString = optJSONArray.optJSONObject(i).optString("up");
                    String optString2 = optJSONArray.optJSONObject(i).optString("down");
                    this.upTexts.add(optString);
                    this.downTexts.add(optString2);
                }
                // These style reads sit inside the tab-array check, so with no tab array the
                // earlier colors and sizes are kept.
                this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
                this.singleLine = jSONObject.optInt("is_single_line") == 1;
                this.textColor = UIColor.parse(jSONObject.optString("text_color"));
                this.textColorSelected = UIColor.parse(jSONObject.optString("text_color_selected"));
                this.upTextSize = jSONObject.optInt("up_text_size");
                this.downTextSize = jSONObject.optInt("down_text_size");
            }
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            this.tabItems.clear();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                createModule = ModuleFactory.createModule(optJSONObject.optString("type"));
                // Entries for which createModule returns null are skipped, so tabItems can be
                // shorter than the array and its indexes can differ from the array's.
                if (createModule != null) {
                    createModule.parseFromJson(optJSONObject);
                    createModule.pageTarget = this.cardId;
                    createModule.extraParams = this.extraParams;
                    this.tabItems.add(createModule);
                }
            }
        }
    }
}
