/*
 * Builds a ranking card from the header's title, subtitle and four colors, plus one RankItem per
 * material element. Each color falls back to a fixed literal when parsing yields null. The rank
 * list is cleared at the start of every parse, so parsing replaces rather than appends, and
 * getRankItems returns the live list.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RankModule extends PageCard {
    @Nullable
    private UIColor bgColor;
    @Nullable
    private UIColor innerBgColor;
    @Nullable
    private UIColor borderColor;
    @Nullable
    private UIColor lineColor;
    @Nullable
    private String title;
    @Nullable
    private String subTitle;
    @NotNull
    private List<RankItem> rankItems = new ArrayList<RankItem>();

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final UIColor getInnerBgColor() {
        return this.innerBgColor;
    }

    @Nullable
    public final UIColor getBorderColor() {
        return this.borderColor;
    }

    @Nullable
    public final UIColor getLineColor() {
        return this.lineColor;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @NotNull
    public final List<RankItem> getRankItems() {
        return this.rankItems;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject header, @Nullable JSONArray materials) {
        // Cleared even when materials is null, so a parse without materials leaves the list empty.
        this.rankItems.clear();

        // With no header, title, subtitle and colors keep their earlier values and no fallback is
        // applied, so the colors stay null on a first parse.
        if (header != null) {
            this.title = header.optString("title");
            this.subTitle = header.optString("sub_title");
            header.optString("bg_img");
            UIColor color = UIColor.parse(header.optString("bg_color"));
            // Falls back only when parse returns null. The same pattern repeats for the inner
            // background, border and line colors, with the last two sharing one literal.
            if (color == null) {
                color = UIColor.parse("#FFFFFF");
            }

            this.bgColor = color;
            color = UIColor.parse(header.optString("inner_bg_color"));
            if (color == null) {
                color = UIColor.parse("#FAFAFA");
            }

            this.innerBgColor = color;
            color = UIColor.parse(header.optString("border_color"));
            if (color == null) {
                color = UIColor.parse("#E6E6E6");
            }

            this.borderColor = color;
            color = UIColor.parse(header.optString("line_color"));
            if (color == null) {
                color = UIColor.parse("#E6E6E6");
            }

            this.lineColor = color;
            header.optInt("border_show");
        }

        if (materials != null) {
            int i = 0;

            // A non-object element reaches fillFromJson as null, but every index still adds one
            // RankItem, so the list length equals the array length.
            for(int l = materials.length(); i < l; ++i) {
                RankItem rank = new RankItem();
                rank.fillFromJson(materials.optJSONObject(i));
                this.rankItems.add(rank);
            }
        }

    }
}
