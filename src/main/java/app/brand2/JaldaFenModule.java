/*
 * Card of type brand_keyword_list holding a title and a list of keyword triples. Callers fill
 * both, because parseMaterials reads nothing.
 */
package app.brand2;

import java.util.ArrayList;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class JaldaFenModule extends PageCard {

    @Nullable
    private String title4;

    /**
     * Final and created in the constructor; getKeywords returns this same list, so callers add
     * entries to it directly.
     */
    private final ArrayList<Triple<String, String, String>> keywords;

    public JaldaFenModule() {
        type = "brand_keyword_list";

        title4 = "";
        keywords = new ArrayList<>();
    }

    @Nullable
    public final String getTitle() {
        return this.title4;
    }

    public final void setTitle(@Nullable String title) {
        this.title4 = title;
    }

    @NotNull
    public final ArrayList<Triple<String, String, String>> getKeywords() {
        return this.keywords;
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject obj, @Nullable JSONArray list) {
    }

}
