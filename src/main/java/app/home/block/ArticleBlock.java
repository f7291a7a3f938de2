/*
 * Holds an article card whose inherited type is fixed to "article" on construction. The nested
 * Article value object reads cover, title, content, view count and action strings from a JSON
 * object through parse. The Article is attached to the card through setArticle.
 */
package app.home.block;

import app.card.PageCard;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleBlock extends PageCard {

    @Nullable
    private Article article;

    /**
     * Every field is null until parse runs. After parse with a non-null object, each field is a
     * string, and it is empty when its key is absent, because optString returns "" for a missing
     * key.
     */
    public static final class Article {

        @Nullable
        private String action;

        @Nullable
        private String cover;

        @Nullable
        private String pvCount;

        @Nullable
        private String title;

        @Nullable
        private String content;

        @Nullable
        public final String getAction() {
            return this.action;
        }

        @Nullable
        public final String getContent() {
            return this.content;
        }

        @Nullable
        public final String getCover() {
            return this.cover;
        }

        @Nullable
        public final String getPvCount() {
            return this.pvCount;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        /**
         * A null json resets all five fields to null, so calling parse(null) also clears a reused
         * Article. The pv_cnt key feeds pvCount.
         */
        public final void parse(@Nullable JSONObject json) {
            this.cover = json != null ? json.optString("cover") : null;
            this.title = json != null ? json.optString("title") : null;
            this.content = json != null ? json.optString("content") : null;
            this.pvCount = json != null ? json.optString("pv_cnt") : null;
            this.action = json != null ? json.optString("action") : null;
        }
    }

    @Nullable
    public final Article getArticle() {
        return this.article;
    }

    public final void setArticle(@Nullable Article article) {
        this.article = article;
    }

    public ArticleBlock() {
        // Sets the inherited type field for every instance before any parsing happens.
        this.type = "article";
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject json, @Nullable JSONArray materials) {
    }
}
