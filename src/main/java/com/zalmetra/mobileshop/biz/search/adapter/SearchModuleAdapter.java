/*
 * Backs the search suggestion list. Position 0 is a header showing saved keyword history and a
 * page of hot keywords, and each later position shows one PageCard module. The constructor loads
 * the history from prefs, newest first, and starts two requests whose callbacks fill hotTags and
 * items and then refresh the list. Clicking a history or hot tag notifies the suggest listener and
 * moves that keyword to the front of the history, which is then saved back to prefs. The header
 * holder reads the adapter's history and hotTags directly, so each bind and each page change shows
 * their current contents.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analysis.judge.AnalysisView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.pullrefresh.PinnedRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagBg;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.search.widget.SearchSuggestView;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import app.cart.service.PageCardApi;
import app.card.ModuleFactory;
import app.card.PageCard;
import search.SearchApi;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SearchModuleAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter implements PinnedRecyclerView.PinnedAdapter {
    /**
     * Holds the module cards. Item i is shown at position i + 1 because the header takes position
     * 0, and SearchResultCallback replaces the whole list.
     */
    final List<PageCard> items = new ArrayList<>();
    /**
     * Holds the hot keyword tags, filled by HotTagsCallback and shown 15 at a time in the header.
     */
    final List<Tag> hotTags = new ArrayList<>();
    private final Context context;
    /**
     * A history tag click reports source "5" with no location. While no suggest listener is set,
     * the click does nothing and the keyword is not saved.
     */
    private final TagListView.TagListClickListener historyTagClickListener = new TagListView.TagListClickListener() {
        @Override
        public void onTagClick(TextView view, Tag tag) {
            if (suggestListener != null) {
                String keyword = tag.getText();
                suggestListener.onKeywordClick(keyword, "5", null);
                saveHistoryKeyword(SearchModuleAdapter.this, keyword);
            }
        }
    };
    /**
     * Stays null until setSuggestListener is called, and both tag listeners do nothing while it is
     * null.
     */
    SearchSuggestView.OnSearchClickListener suggestListener;
    /**
     * A hot tag click reports source "4" and passes the tag's location along with the keyword.
     */
    private final TagListView.TagListClickListener hotTagClickListener = new TagListView.TagListClickListener() {
        @Override
        public void onTagClick(TextView view, Tag tag) {
            if (suggestListener != null) {
                String keyword = tag.getText();
                suggestListener.onKeywordClick(keyword, "4", tag.location);
                saveHistoryKeyword(SearchModuleAdapter.this, keyword);
            }
        }
    };
    /**
     * Keeps keywords newest first, which is the reverse of the stored order. saveHistoryKeyword
     * and clearHistory change this list in place.
     */
    private List<String> history = new ArrayList<>();

    /**
     * Removing the keyword first means a repeated search never adds a duplicate. The keyword
     * always ends up at the start of the list. The list is then written to prefs, oldest first,
     * as one string joined with "|".
     */
    static void saveHistoryKeyword(SearchModuleAdapter adapter, String keyword) {
        // A "|" inside a keyword would split it into two entries when the history is read back, so
        // it becomes a space. For example, "a|b" is saved as "a b".
        keyword = keyword.replace("|", " ");
        final List<String> history = adapter.history;
        // The removal compares the keyword after that replacement, so "a|b" and "a b" count as the
        // same entry.
        history.remove(keyword);
        history.add(0, keyword);
        // Trimming at size 10 means at most 9 entries remain after any save. For example, a 10th
        // distinct keyword drops the last, oldest entry.
        if (history.size() >= 10) {
            history.remove(history.size() - 1);
        }
        final StringBuilder builder = new StringBuilder();
        // The separator goes only between entries, with none at the end. For example,
        // ["c","b","a"] is stored as "a|b|c".
        for (int i = history.size() - 1; i >= 0; i--) {
            builder.append(history.get(i));
            if (i > 0) {
                builder.append("|");
            }
        }
        DisplayOptionPrefs.putString("history_search_keywords", builder.toString());
    }

    public SearchModuleAdapter(Context context) {
        this.context = context;
        // The stored string is split on "|", which is escaped because split takes a regex. The
        // result is then reversed, turning the stored oldest-first order into newest first. For
        // example, "a|b|c" becomes ["c","b","a"].
        String value = DisplayOptionPrefs.getString2("history_search_keywords", null);
        List<String> list = new ArrayList<>();
        if (value != null) {
            Collections.addAll(list, value.split("\\|"));
        }
        Collections.reverse(list);
        this.history = list;
        // Both requests start as soon as the adapter is built. The header shows no hot tags and
        // the list shows no modules until their callbacks arrive.
        new SearchApi(context).searchHotKeywords(0, new HotTagsCallback(this));
        new PageCardApi(context).fetchSearchSuggestRecommend(new SearchResultCallback(this));
    }

    public List<String> getHistory() {
        return history;
    }

    public void setSuggestListener(SearchSuggestView.OnSearchClickListener suggestListener) {
        this.suggestListener = suggestListener;
    }

    @Override
    public String getSectionTitle(int position) {
        return items.get(position).getPageType();
    }

    @Override
    public int getSectionPosition(String sectionKey) {
        // Returns -1 for every key, so no section can be found by key.
        return -1;
    }

    @Override
    public boolean canPin(int position) {
        return true;
    }

    @Override
    public boolean isPinnedViewType(int position) {
        return false;
    }

    @Override
    public int getContentCount() {
        // Adds one slot for the header, so an empty items list still gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int sectionPosition) {
        return 0;
    }

    @Override
    public int getContentItemViewType(int sectionPosition) {
        // 1001 marks the header, and createContentViewHolder checks for the same value. Every
        // other position takes the view type resolved from its module, shifted back by one to skip
        // the header.
        if (sectionPosition == 0) return 1001;
        return app.util.ApkChannelUtil.resolveViewType(items.get(sectionPosition - 1));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header, which rebuilds its tags from the current history and hotTags
        // on every bind.
        if (position == 0) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.bind();
        } else {
            ModuleView moduleView = (ModuleView) holder.itemView;
            moduleView.setModule(position > 0 ? items.get(position - 1) : null);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1001) {
            View view = LayoutInflater.from(context).inflate(R.layout.search_suggest_header, parent, false);
            return new HeaderViewHolder(view);
        }
        final ModuleView itemView = ModuleFactory.createView(context, viewType);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the module fills the list's width and
        // sets its own height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        itemView.initViews(parent);
        return new ModuleViewHolder(itemView);
    }

    private static class ModuleViewHolder extends RecyclerView.ViewHolder {
        ModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static, so it reads the adapter's history, hotTags, context and tag
     * listeners directly. pageOffset is the index of the first hot tag on the current page and is
     * always a multiple of 15.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View historyContainer;
        private final ImageView titleChangeButton;
        private final TagListView historyTags;
        private final View suggestContainer;
        private final TagListView suggestTags;
        private int pageOffset = 0;

        HeaderViewHolder(View view) {
            super(view);
            this.historyContainer = view.findViewById(R.id.search_history_container);
            this.titleChangeButton = (ImageView) view.findViewById(R.id.search_suggest_title_change);
            // Kind 0 makes the title button page through the hot tags.
            titleChangeButton.setOnClickListener(new HistoryClickListener(this, 0));
            this.historyTags = (TagListView) view.findViewById(R.id.search_history_tag);
            historyTags.setTagCornerRadius(ViewUtils.dpToPxOrZero(context, 0));
            historyTags.setOnTagClickListener(historyTagClickListener);
            // History shows at most 2 lines of tags and hot keywords at most 3, and the horizontal
            // padding differs slightly between the two.
            historyTags.setMaxLines(2);
            historyTags.setTagPadding(9, 4, 9, 4);
            historyTags.setTagBdWidth(0);
            historyTags.setTagTextSize(13);
            View clearBtn = view.findViewById(R.id.search_history_clear);
            // Kind 1 makes this button clear the history.
            clearBtn.setOnClickListener(new HistoryClickListener(this, 1));
            this.suggestContainer = view.findViewById(R.id.search_suggest_container);
            // Only an AnalysisView container gets exposure data. setJudgeRect(false) is set on it
            // here, and showHotTags later passes it the visible tags.
            if (suggestContainer instanceof AnalysisView) {
                ((AnalysisView) suggestContainer).setJudgeRect(false);
            }
            TextView hotTitle = (TextView) view.findViewById(R.id.search_suggest_title);
            this.suggestTags = (TagListView) view.findViewById(R.id.search_suggest_tag);
            suggestTags.setTagCornerRadius(ViewUtils.dpToPxOrZero(context, 0));
            suggestTags.setOnTagClickListener(hotTagClickListener);
            suggestTags.setTagPadding(8, 4, 8, 4);
            suggestTags.setTagTextSize(13);
            suggestTags.setMaxLines(3);
            suggestTags.setTagBdWidth(0);
            hotTitle.setText(R.string.search_hot_title_all);
            pageOffset = 0;
        }

        /**
         * Empties the shared list, removes the stored string by writing null, and hides the
         * history block at once without a rebind.
         */
        public static void clearHistory(HeaderViewHolder holder, View view) {
            holder.getOuter().history.clear();
            DisplayOptionPrefs.putString("history_search_keywords", null);
            holder.historyContainer.setVisibility(View.GONE);
        }

        public static void changeHotPage(HeaderViewHolder holder, View view) {
            // Moves ahead 15 tags and wraps to the first page once it passes the end. For example,
            // with 40 tags the offsets run 0, 15, 30, then back to 0.
            holder.pageOffset += 15;
            if (holder.pageOffset >= holder.getOuter().hotTags.size()) {
                holder.pageOffset = 0;
            }
            holder.showHotTags();
        }

        private void showHotTags() {
            // The end is clamped to the list size, so the last page can hold fewer than 15 tags.
            // For example, offset 30 with 40 tags shows tags 30 to 39.
            int end = pageOffset + 15;
            if (end > SearchModuleAdapter.this.hotTags.size()) {
                end = SearchModuleAdapter.this.hotTags.size();
            }
            // subList is a view of hotTags rather than a copy, so the colors set below change the
            // shared Tag objects.
            List<Tag> tags = SearchModuleAdapter.this.hotTags.subList(pageOffset, end);
            int i;
            for (i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                // Tags with an icon get one text color and the rest get a grey.
                if (!TextUtils.isEmpty(tag.icon)) {
                    tag.setTextColor(UIColor.parse("#ea4141"));
                } else {
                    tag.setTextColor(UIColor.parse("#6E6E6E"));
                }
            }
            suggestTags.setTags(tags);
            if (suggestContainer instanceof AnalysisView) {
                // Builds one exposure item per visible tag from the tag's location and a fixed
                // label, so the tracked set follows the current page.
                ExposureItem[] data = new ExposureItem[tags.size()];
                for (i = 0; i < tags.size(); i++) {
                    data[i] = new ExposureItem(tags.get(i).location, "搜索推荐");
                }
                ((AnalysisView) suggestContainer).setData(data);
            }
        }

        public void bind() {
            // History tags are built as new Tag objects from the keyword strings on every bind, so
            // they match the current list.
            if (!history.isEmpty()) {
                historyContainer.setVisibility(View.VISIBLE);
                final Collection<String> history = SearchModuleAdapter.this.history;
                final ArrayList<Tag> tags = new ArrayList<>(history.size());
                for (String text : history) {
                    final Tag tag = new Tag();
                    tag.setText(text);
                    tags.add(tag);
                }
                for (Tag tag : tags) {
                    tag.setTextColor(UIColor.parse("#6E6E6E"));
                    // Every history tag gets the same light fill and border color with a 0 dp
                    // corner.
                    tag.setBg(new TagBg(new UIColor(0xfff5f5f5), 1, new UIColor(0xfff5f5f5), ViewUtils.dpToPxOrZero(context, 0)));
                }
                historyTags.setTags(tags);
            } else {
                historyContainer.setVisibility(View.GONE);
            }
            if (!hotTags.isEmpty()) {
                suggestContainer.setVisibility(View.VISIBLE);
                // The change button shows only when there is more than one page, that is, more
                // than 15 tags.
                titleChangeButton.setVisibility(hotTags.size() > 15 ? View.VISIBLE : View.GONE);
                // showHotTags uses the current pageOffset, so a rebind keeps the page the user had
                // moved to.
                showHotTags();
            } else {
                suggestContainer.setVisibility(View.GONE);
            }
        }

        private SearchModuleAdapter getOuter() {
            return SearchModuleAdapter.this;
        }
    }
}
