/*
 * Card of type brand_story that holds a BrandHomeData story set from outside, since its
 * parseMaterials reads nothing from the JSON.
 */
package app.brand2;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class BrandStoryModule extends PageCard {

    /**
     * Null until setStory is called, so the getter may return null.
     */
    @Nullable
    private BrandHomeData story;

    public BrandStoryModule() {
        type = "brand_story";
    }

    @Nullable
    public final BrandHomeData getStory() {
        return this.story;
    }

    public final void setStory(@Nullable BrandHomeData story) {
        this.story = story;
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject obj, @Nullable JSONArray list) {
    }

}
