/*
 * Search panel that shows either module cards, when no keywords are typed, or a list of keyword
 * suggestions fetched for the typed text. setSearchKeywords switches between the two containers
 * and starts the suggestion request, and suggestCallback fills SuggestAdapter with the results.
 * suggestAdapter, searchListener and searchKeywords are package-visible, which lets
 * SearchSuggestItemClickListener read them before it calls saveHistory. saveHistory edits the
 * history list held by SearchModuleAdapter and persists it through DisplayOptionPrefs.
 */
package com.zalmetra.mobileshop.biz.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.adapter.SearchModuleAdapter;

import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;
import app.util3.DisplayOptionPrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestView extends FrameLayout {
    private SearchApi searchLoader;

    private View tagContainer;
    private SearchModuleAdapter moduleAdapter;

    private View filterContainer;
    private ListView suggestList;
    SuggestAdapter suggestAdapter;

    String searchKeywords;

    OnSearchClickListener searchListener;

    public SearchSuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout before any findViewById below, so the views
        // exist when they are looked up.
        FrameLayout.inflate(context, R.layout.search_suggest, this);
        searchLoader = new SearchApi(getContext());

        tagContainer = findViewById(R.id.search_tag_container);
        RecyclerView modulesList = findViewById(R.id.search_card_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        modulesList.setLayoutManager(layoutManager);
        moduleAdapter = new SearchModuleAdapter(getContext());
        modulesList.setAdapter(moduleAdapter);

        filterContainer = findViewById(R.id.search_suggest_filter_container);
        // The suggestion list starts hidden, and setSearchKeywords shows it once text is entered.
        filterContainer.setVisibility(GONE);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        suggestList.setOnItemClickListener(new SearchSuggestItemClickListener(this));
        suggestAdapter = new SuggestAdapter();
        suggestList.setAdapter(suggestAdapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSearchClickListener(OnSearchClickListener l) {
        searchListener = l;
        // The same listener is handed to the module adapter, so card taps and suggestion taps
        // report to one place. Until it is set, suggestion taps are ignored.
        moduleAdapter.setSuggestListener(searchListener);
    }

    /**
     * Moves the keyword to the start of the adapter's history list (newest first) and saves it,
     * oldest first, as one "|"-joined string. A keyword already present is removed first, so it
     * appears once, as the newest entry.
     */
    public void saveHistory(String keywords) {
        // "|" separates entries in the saved string, so it is replaced here to keep a keyword from
        // adding extra separators.
        keywords = keywords.replace("|", " ");
        List<String> history = moduleAdapter.getHistory();
        history.remove(keywords);
        history.add(0, keywords);
        // The cap is applied after the insert: once the list reaches 10 entries, the oldest (last)
        // one is dropped. For example, 9 saved plus 1 new makes 10, which is cut back to 9.
        if (history.size() >= 10) {
            history.remove(history.size() - 1);
        }

        StringBuilder sb = new StringBuilder();
        // Separators go only between entries: ["c", "b", "a"] is saved as "a|b|c", with no
        // trailing "|".
        for (int i = history.size() - 1; i >= 0; --i) {
            sb.append(history.get(i));
            if (i > 0) {
                sb.append("|");
            }
        }
        DisplayOptionPrefs.putString("history_search_keywords", sb.toString());
    }

    private final TaskCallback<List<String>> suggestCallback = new TaskCallback<List<String>>() {

        @Override
        public void onResult(String key, boolean success, List<String> result) {
            // An empty result keeps the suggestions already shown. Failures reach onMessage, which
            // does nothing, so the list also stays as it was.
            if (!result.isEmpty()) {
                suggestAdapter.setItems(result);
            }
        }

        @Override
        public void onMessage(String key, RequestError error) {
        }
    };

    public void setSearchKeywords(String keywords) {
        searchKeywords = keywords;
        // Empty or null text shows the card container and hides suggestions. Any other text does
        // the reverse and starts an asynchronous suggestion request whose results arrive in
        // suggestCallback.
        if (TextUtils.isEmpty(keywords)) {
            tagContainer.setVisibility(VISIBLE);
            filterContainer.setVisibility(GONE);
        } else {
            tagContainer.setVisibility(GONE);
            filterContainer.setVisibility(VISIBLE);
            searchLoader.searchSuggestions(keywords, null, suggestCallback);
        }
    }

    public int getSuggestTotalCount() {
        return suggestAdapter.getCount();
    }

    class SuggestAdapter extends BaseAdapter {
        private List<String> items = new ArrayList<>();

        /**
         * position must lie within 0 to getCount() - 1.
         */
        public String getItemText(int position) {
            return items.get(position);
        }

        public void setItems(List<String> items_) {
            // The given list is kept as passed rather than copied, and the list view is told to
            // redraw.
            this.items = items_;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            int type = getItemViewType(position);
            SuggestViewHolder holder;
            View view;
            // A row is inflated only when there is no view to recycle. Its holder is stored as the
            // view's tag, so a recycled row reuses the TextView already looked up. type picks
            // between the text-only layout and the icon layout.
            if (convertView == null) {
                holder = new SuggestViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                if (type == 0) {
                    view = inflater.inflate(R.layout.search_suggest_item_text, parent, false);
                    holder.titleView = view.findViewById(R.id.search_suggest_item_text);
                } else {
                    view = inflater.inflate(R.layout.search_suggest_item_icon, parent, false);
                    holder.titleView = view.findViewById(R.id.search_suggest_item_text);
                    ImageView image = view.findViewById(R.id.search_suggest_item_image);
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SuggestViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position));
            return view;
        }

        private class SuggestViewHolder {
            TextView titleView;
        }
    }

    public interface OnSearchClickListener {
        void onTagsClick(List<Tag> tags);

        void onKeywordClick(String keywords, String frs, String payload);
    }
}
