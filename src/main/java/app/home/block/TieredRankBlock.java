/*
 * Parses a ranking card laid out in three tiers. Background image, spacing and border settings
 * come from the config object, and the materials are sorted into three RankItem lists by each
 * item's pos value. All three lists are cleared at the start of every parse, and the getters
 * return the live lists. Colors fall back to fixed hex values when parsing yields null.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem;

import app.card.PageCard;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TieredRankBlock extends PageCard {

    @Nullable
    private UIColor bgColor;

    @Nullable
    private String bgImg;

    @Nullable
    private UIColor borderColor;
    /**
     * True from the constructor until a config is parsed. After that it is true only when
     * border_show is 1, so a config without the key turns the border off.
     */
    private boolean borderShow;
    /**
     * Spacing value from the config's interval key; 0 when absent.
     */
    private int interval;

    @NotNull
    private ArrayList<RankItem> primaryItems;

    @NotNull
    private ArrayList<RankItem> secondaryItems;

    @NotNull
    private ArrayList<RankItem> tertiaryItems;

    public TieredRankBlock() {
        this.borderShow = true;
        this.primaryItems = new ArrayList<>();
        this.secondaryItems = new ArrayList<>();
        this.tertiaryItems = new ArrayList<>();
    }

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

    public final boolean getBorderShow() {
        return this.borderShow;
    }

    public final int getInterval() {
        return this.interval;
    }

    @NotNull
    public final ArrayList<RankItem> getPrimaryItems() {
        return this.primaryItems;
    }

    @NotNull
    public final ArrayList<RankItem> getSecondaryItems() {
        return this.secondaryItems;
    }

    @NotNull
    public final ArrayList<RankItem> getTertiaryItems() {
        return this.tertiaryItems;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject json, @Nullable JSONArray materials) {
        // Clearing before the null checks means a call with null materials leaves all tiers empty.
        // The config-derived fields keep their earlier values when json is null.
        this.primaryItems.clear();
        this.secondaryItems.clear();
        this.tertiaryItems.clear();
        if (json != null) {
            this.bgImg = json.optString("bg_img");
            this.interval = json.optInt("interval");
            UIColor uIColorParse = UIColor.parse(json.optString("bg_color"));
            this.bgColor = uIColorParse != null ? uIColorParse : UIColor.parse("#FFFFFF");
            UIColor uIColorParse2 = UIColor.parse(json.optString("border_color"));
            this.borderColor = uIColorParse2 != null ? uIColorParse2 : UIColor.parse("#E6E6E6");
            this.borderShow = json.optInt("border_show") == 1;
        }
        if (materials != null) {
            int length = materials.length();
            for (int i = 0; i < length; i++) {
                RankItem rankItem = new RankItem();
                rankItem.fillFromJson(materials.optJSONObject(i));
                // Items are sorted into one of three lists by their position value
                int pos = rankItem.pos;
                // Items whose pos is not 0, 1 or 2 are dropped. For example, pos values 0, 2, 5, 1
                // yield one item per list, and the item with 5 is discarded.
                if (pos == 0) {
                    this.primaryItems.add(rankItem);
                } else if (pos == 1) {
                    this.secondaryItems.add(rankItem);
                } else if (pos == 2) {
                    this.tertiaryItems.add(rankItem);
                }
            }
        }
    }
}
