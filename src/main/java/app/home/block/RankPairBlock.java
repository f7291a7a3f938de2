/*
 * Parses a ranking card that shows items side by side. A title, a subtitle and four colors come
 * from the config object, and the materials array is folded into pairs of RankItem. Each parse
 * clears rankPairs first and rebuilds it. Each color falls back to a fixed hex value when
 * UIColor.parse yields null. The getter hands out the live list, so callers see the rebuilt
 * contents after the next parse.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RankPairBlock extends PageCard {

    @Nullable
    private UIColor bgColor;

    @Nullable
    private UIColor borderColor;

    @Nullable
    private UIColor innerBgColor;

    @Nullable
    private UIColor lineColor;

    /**
     * Each pair holds the entries at indexes 2k and 2k+1. The number of pairs is (length + 1) / 2,
     * for example 3 for 5 materials.
     */
    @NotNull
    private List<Pair<RankItem, RankItem>> rankPairs = new ArrayList();

    @Nullable
    private String subTitle;

    @Nullable
    private String title;

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final UIColor getBorderColor() {
        return this.borderColor;
    }

    @Nullable
    public final UIColor getInnerBgColor() {
        return this.innerBgColor;
    }

    @Nullable
    public final UIColor getLineColor() {
        return this.lineColor;
    }

    @NotNull
    public final List<Pair<RankItem, RankItem>> getRankPairs() {
        return this.rankPairs;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject json, @Nullable JSONArray materials) {
        // Cleared before the null checks, so a call with null materials leaves no pairs.
        this.rankPairs.clear();
        // With a null config, the title, subtitle and colors keep their earlier values; only the
        // pairs are reset.
        if (json != null) {
            this.title = json.optString("title");
            this.subTitle = json.optString("sub_title");
            json.optString("bg_img");
            UIColor uIColorParse = UIColor.parse(json.optString("bg_color"));
            // When UIColor.parse yields null for bg_color, the fixed hex color is used instead.
            // The three colors below follow the same rule with their own fallbacks.
            this.bgColor = uIColorParse != null ? uIColorParse : UIColor.parse("#FFFFFF");
            UIColor uIColorParse2 = UIColor.parse(json.optString("inner_bg_color"));
            this.innerBgColor = uIColorParse2 != null ? uIColorParse2 : UIColor.parse("#FAFAFA");
            UIColor uIColorParse3 = UIColor.parse(json.optString("border_color"));
            this.borderColor = uIColorParse3 != null ? uIColorParse3 : UIColor.parse("#E6E6E6");
            UIColor uIColorParse4 = UIColor.parse(json.optString("line_color"));
            this.lineColor = uIColorParse4 != null ? uIColorParse4 : UIColor.parse("#E6E6E6");
            json.optInt("border_show");
        }
        if (materials != null) {
            // Materials are grouped two by two; a missing second entry stays an empty item
            for (int i = 0; i < materials.length(); i += 2) {
                RankItem firstItem = new RankItem();
                // The first item of each pair is filled from materials[i]. A non-object entry is
                // passed as null.
                firstItem.fillFromJson(materials.optJSONObject(i));
                RankItem secondItem = new RankItem();
                // With 5 materials the pairs are (0,1), (2,3) and (4, empty), because secondIndex = 5 is
                // past the end.
                int secondIndex = i + 1;
                if (secondIndex < materials.length()) {
                    secondItem.fillFromJson(materials.optJSONObject(secondIndex));
                }
                this.rankPairs.add(new Pair<>(firstItem, secondItem));
            }
        }
    }
}
