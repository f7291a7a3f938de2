/*
 * Collects a background image and color from the header and turns every material element into a
 * SimpleDiary, exposing all three through getters. The diaries list is created once with the
 * object and only appended to, so getDiaries hands out the same live list that parsing fills.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.protocol.SimpleDiary;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DiaryListModule extends PageCard {
    @Nullable
    private String bgImg;
    @Nullable
    private UIColor bgColor;
    @NotNull
    private ArrayList<SimpleDiary> diaries = new ArrayList();

    @Nullable
    public final String getBgImg() {
        return this.bgImg;
    }

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @NotNull
    public final ArrayList<SimpleDiary> getDiaries() {
        return this.diaries;
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject header, @Nullable JSONArray materials) {
        if (header != null) {
            this.bgImg = header.optString("bg_img");
            this.bgColor = UIColor.parse(header.optString("bg_color"));
        }

        // Nothing is cleared first, so parsing twice doubles the entries. Each diary is created
        // empty and then filled by fromJson, even when the element is not an object and item is
        // null.
        if (materials != null) {
            int i = 0;

            for(int l = materials.length(); i < l; ++i) {
                JSONObject item = materials.optJSONObject(i);
                SimpleDiary diary = new SimpleDiary();
                diary.fromJson(item);
                this.diaries.add(diary);
            }
        }

    }
}
