/*
 * Provides a search panel with two lists over one layout: saved search history while the query is
 * empty, and server suggestions while text is entered. History keywords are kept oldest first in
 * memory and stored as one '|'-joined string under the history_search_keywords preference; the
 * constructor loads them and saveSearchKeyword rewrites them. setSearchKeywords switches between
 * the panels and requests suggestions, and suggestCallback fills the suggest adapter with the
 * result. Tapping a history or suggestion row passes the text to the SearchClickListener and
 * records it in history.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.callback.TaskCallback;
import app.util3.DisplayOptionPrefs;
import com.heytap.mcssdk.ShopUtils;
import text.StringUtils;
import com.zalmetra.mobileshop.R;
import notice.RequestError;
import search.SearchApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderSearchView extends FrameLayout {
    private View historyContainer;
    private ListView historyList;

    private View historyClear;

    private View suggestContainer;

    private ListView suggestList;

    SearchClickListener searchClickListener;

    SearchSuggestAdapter suggestAdapter;

    private SearchSuggestAdapter historyAdapter;
    private SearchApi searchApi;
    /**
     * Oldest first and newest last; each save drops the oldest entry once the list reaches ten, so
     * a list that starts with fewer than ten entries keeps nine or fewer.
     */
    private List<String> historyKeywords = new ArrayList();
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            if (OrderSearchView.this.searchClickListener != null) {
                // pos indexes historyKeywords directly because the history adapter holds this same
                // list object.
                String text = OrderSearchView.this.historyKeywords.get(pos);
                OrderSearchView.this.searchClickListener.onSearch(text, null);
                // Saving again moves the tapped keyword to the newest end of the history.
                OrderSearchView.this.saveSearchKeyword(text);
            }
        }
    };
    private TaskCallback<List<String>> suggestCallback = new TaskCallback<List<String>>() {
        @Override
        public void onResult(String tag, boolean status, List<String> keys) {
            // An empty result leaves the previous suggestions on screen, and keys must be non-null
            // because it is dereferenced here.
            if (!keys.isEmpty()) {
                OrderSearchView.this.suggestAdapter.setItems(keys);
            }
        }

        // Request errors are ignored, so the suggest list keeps whatever it showed before.
        @Override
        public void onMessage(String tag, RequestError message) {
        }
    };

    /**
     * Receives the chosen keyword; every caller in this package passes null as track.
     */
    public interface SearchClickListener {
        void onSearch(String keyword, String track);
    }

    public OrderSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        android.widget.FrameLayout.inflate(context, R.layout.search_suggest_order, this);
        this.historyContainer = findViewById(R.id.search_history_container);
        this.historyList = (ListView) findViewById(R.id.search_history_tag);
        this.historyList.setOnItemClickListener(this.historyItemClickListener);
        this.historyClear = findViewById(R.id.search_history_clear);
        this.historyList.setVerticalScrollBarEnabled(false);
        this.historyClear.setOnClickListener(new SearchClearClickListener(this));
        this.suggestContainer = findViewById(R.id.search_suggest_filter_container);
        // Suggestions stay hidden until text is entered.
        this.suggestContainer.setVisibility(View.GONE);
        this.suggestList = (ListView) findViewById(R.id.search_suggest_list);
        this.suggestList.setVerticalScrollBarEnabled(false);
        this.suggestList.setOnItemClickListener(new SuggestItemClickListener(this));
        if (this.searchApi == null) {
            this.searchApi = new SearchApi(getContext());
        }
        // The stored string is split on '|', so "shoes|bag" loads as [shoes, bag]; keywords never
        // contain '|' because saveSearchKeyword replaces it with a space.
        String historyWordStr = DisplayOptionPrefs.getString2("history_search_keywords", null);
        List<String> temp = new ArrayList<>();
        if (historyWordStr != null) {
            Collections.addAll(temp, historyWordStr.split("\\|"));
        }
        this.historyKeywords = temp;
        // The history panel is made visible only when something was loaded; otherwise the layout's
        // own visibility is kept.
        if (this.historyKeywords.size() > 0) {
            this.historyContainer.setVisibility(View.VISIBLE);
        }
        this.historyAdapter = new SearchSuggestAdapter();
        this.suggestAdapter = new SearchSuggestAdapter();
        // The adapter keeps a reference to historyKeywords rather than a copy, so in-place edits
        // show once notifyDataSetChanged is called.
        this.historyAdapter.setItems(this.historyKeywords);
        this.historyList.setAdapter(this.historyAdapter);
        this.suggestList.setAdapter(this.suggestAdapter);
    }

    /**
     * Called by SearchClearClickListener; it empties both the in-memory list and the stored
     * preference and then hides the history panel.
     */
    static void clearHistory(OrderSearchView view) {
        view.historyKeywords.clear();
        DisplayOptionPrefs.putString("history_search_keywords", null);
        view.historyContainer.setVisibility(View.GONE);
    }

    /**
     * Records a keyword as the newest entry and writes the whole list back. For example, with
     * history [a, b], saving "a" gives [b, a], which is stored as "b|a".
     */
    public void saveSearchKeyword(String searchText) {
        // '|' is the storage separator, so "x|y" is saved as "x y" to keep it as one entry.
        searchText = searchText.replace("|", " ");
        // Removing before adding prevents duplicates and moves a repeated keyword to the end.
        this.historyKeywords.remove(searchText);
        this.historyKeywords.add(searchText);
        // With nine entries, a new tenth keyword brings the size to 10 and index 0, the oldest
        // entry, is dropped, which leaves nine.
        if (this.historyKeywords.size() >= 10) {
            this.historyKeywords.remove(0);
        }
        this.historyAdapter.notifyDataSetChanged();
        // Joins the entries with '|' and adds no trailing separator, which is the exact format the
        // constructor splits.
        StringBuilder sb = new StringBuilder();
        int size = this.historyKeywords.size();
        for (int i = 0; i < size; i++) {
            sb.append(this.historyKeywords.get(i));
            if (i < size - 1) {
                sb.append("|");
            }
        }
        DisplayOptionPrefs.putString("history_search_keywords", sb.toString());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSearchClickListener(SearchClickListener listener) {
        this.searchClickListener = listener;
    }

    public void setSearchKeywords(String keywords) {
        // Empty input hides suggestions and shows history, unless StringUtils.isEmpty returns true for the
        // keyword list.
        if (TextUtils.isEmpty(keywords)) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            int visibility = 0;
            if (StringUtils.isEmpty(this.historyKeywords)) {
                visibility = 8;
            }
            this.historyContainer.setVisibility(visibility);
            this.suggestContainer.setVisibility(View.GONE);
            return;
        }
        this.historyContainer.setVisibility(View.GONE);
        // The suggest panel appears before results arrive, so it shows the previous suggestions
        // until suggestCallback replaces them.
        this.suggestContainer.setVisibility(View.VISIBLE);
        this.searchApi.searchSuggestions(keywords, null, this.suggestCallback);
    }

    /**
     * Text-row adapter used for both history and suggestions; setItems stores the given list
     * itself, and that list is then shared with whoever passed it.
     */
    class SearchSuggestAdapter extends BaseAdapter {
        private List<String> items = new ArrayList();

        SearchSuggestAdapter() {
        }

        public String getItemText(int position) {
            return this.items.get(position);
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used, so every row reports 0.
            return 0L;
        }

        class SuggestViewHolder {
            public TextView textView;

            SuggestViewHolder() {
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestViewHolder suggestViewHolder;
            View viewHolder;
            Context ctx = OrderSearchView.this.getContext();
            // A new row is inflated and its holder is kept in the tag; a recycled row reuses that
            // holder, which avoids repeated findViewById calls.
            if (convertView == null) {
                suggestViewHolder = new SuggestViewHolder();
                viewHolder = LayoutInflater.from(ctx).inflate(R.layout.search_suggest_item_text, parent, false);
                suggestViewHolder.textView = (TextView) viewHolder.findViewById(R.id.search_suggest_item_text);
                viewHolder.setTag(suggestViewHolder);
            } else {
                suggestViewHolder = (SuggestViewHolder) convertView.getTag();
                viewHolder = convertView;
            }
            suggestViewHolder.textView.setText(this.items.get(position));
            return viewHolder;
        }
    }
}
