/*
 * Shows an order search panel that switches between saved search history and live suggestions,
 * depending on the query passed to setSearchKeywords. A non-empty query asks SearchLoader for
 * suggestions, which arrive in suggestCallback and fill the suggestion adapter. Tapping a history
 * or suggestion item reports the keyword to the OnSearchClickListener and moves it to the end of
 * the history list, which is joined with "|" and stored under the history key that loadHistory
 * splits when the view is built. The history adapter holds the same list object as
 * historyKeywords, so edits appear once notifyDataSetChanged is called.
 */
package com.zalmetra.mobileshop.view.order;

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

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.net.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.service.SearchLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderSearchView extends FrameLayout {

    private SearchLoader suggestService;

    /**
     * Replaced by the loaded list in initAdapters and then handed to historyAdapter by reference,
     * so saveKeyword and clearHistory change the adapter's data directly.
     */
    private List<String> historyKeywords = new ArrayList<>();

    private View clearHistoryButton;
    private ListView suggestList;
    private View historyContainer;
    private ListView historyTagList;
    private KeywordAdapter historyAdapter;
    private KeywordAdapter suggestAdapter;
    private View suggestFilterContainer;
    private OnSearchClickListener searchClickListener;

    public OrderSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.search_suggest_order, this);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }


    /**
     * 加载提示
     */
    public void setSearchKeywords(String query) {
        // An empty query hides suggestions and returns to the history panel; any other query hides
        // history and fires a suggestion request whose result lands in suggestCallback.
        if (TextUtils.isEmpty(query)) {
            historyContainer.setVisibility(CommonUtils.a(historyKeywords) ? GONE : VISIBLE);
            suggestFilterContainer.setVisibility(GONE);
        } else {
            historyContainer.setVisibility(GONE);
            suggestFilterContainer.setVisibility(VISIBLE);
            suggestService.getSuggestions(query, null, suggestCallback);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        historyContainer = findViewById(R.id.search_history_container);
        historyTagList = (ListView) findViewById(R.id.search_history_tag);
        historyTagList.setOnItemClickListener(historyItemClickListener);
        clearHistoryButton = findViewById(R.id.search_history_clear);
        historyTagList.setVerticalScrollBarEnabled(false);
        final OrderSearchView owner = this;
        clearHistoryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.clearHistory();
            }
        });

        suggestFilterContainer = findViewById(R.id.search_suggest_filter_container);
        // Suggestions stay hidden until the first non-empty query.
        suggestFilterContainer.setVisibility(GONE);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        suggestList.setVerticalScrollBarEnabled(false);

        suggestList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a registered listener a tap does nothing, not even saving the keyword.
                if (searchClickListener != null) {
                    String keyword = suggestAdapter.getKeyword(i);
                    searchClickListener.onKeywordSelected(keyword);
                    // Empty keywords are reported to the listener but kept out of history.
                    if (!TextUtils.isEmpty(keyword)) {
                        saveKeyword(keyword);
                    }
                }

            }
        });

        // Must run after the lookups above, since it sets visibility and adapters on those views.
        initAdapters();
    }

    private void initAdapters() {
        if (suggestService == null) {
            suggestService = new SearchLoader(getContext());
        }

        historyKeywords = loadHistory();
        // Shows history only when some is saved; otherwise the container keeps its layout default.
        if (historyKeywords.size() > 0) {
            historyContainer.setVisibility(VISIBLE);
        }

        historyAdapter = new KeywordAdapter();
        suggestAdapter = new KeywordAdapter();
        historyAdapter.setKeywords(historyKeywords);
        historyTagList.setAdapter(historyAdapter);
        suggestList.setAdapter(suggestAdapter);
    }


    /**
     * 读取历史搜索
     */
    private static List<String> loadHistory() {
        // A null result means no history and yields an empty list; otherwise, for example, "a|b|c"
        // splits into [a, b, c], with the pipe escaped because split takes a regex.
        String history = CommonUtils.b("history_search_keywords", (String) null);
        String[] historyArray;
        List<String> historyList = new ArrayList<>();
        if (history != null) {
            historyArray = history.split("\\|");
            Collections.addAll(historyList, historyArray);
        }
        return historyList;
    }

    /**
     * 添加历史搜索记录
     */
    public final void saveKeyword(String keyword) {
        // Pipes become spaces so a keyword cannot add a separator; for example, "a|b" is stored as
        // "a b" and later reloads as one entry.
        keyword = keyword.replace("|", " ");
        // Removing first and then appending makes a repeated keyword move to the newest end
        // instead of appearing twice.
        historyKeywords.remove(keyword);
        historyKeywords.add(keyword);
        // The size check runs after the append, so a list of 9 plus a new keyword reaches 10 and
        // drops the oldest, leaving at most 9 entries after each save.
        if (historyKeywords.size() >= 10) {
            historyKeywords.remove(0);
        }
        historyAdapter.notifyDataSetChanged();

        // Joins the entries in order with "|" between them, so [x, y] becomes "x|y", the same
        // format loadHistory splits.
        StringBuilder builder = new StringBuilder();
        int count = historyKeywords.size();
        for (int i = 0; i < count; ++i) {
            builder.append(historyKeywords.get(i));
            if (i < count - 1) {
                builder.append("|");
            }
        }

        CommonUtils.c("history_search_keywords", builder.toString());
    }

    private void clearHistory() {
        // Clears the shared list in place, and passes null for the history key, which loadHistory
        // reads back as an empty list.
        historyKeywords.clear();
        CommonUtils.c("history_search_keywords", null);
        historyContainer.setVisibility(GONE);
    }

    /**
     * ListView关键字点击监听器
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (searchClickListener != null) {
                // The position indexes historyKeywords directly because the history adapter shows
                // that same list.
                String keyword = historyKeywords.get(position);
                searchClickListener.onKeywordSelected(keyword);
                // Moves the tapped entry to the newest position.
                saveKeyword(keyword);
            }
        }
    };

    private ResponseCallback<List<String>> suggestCallback = new ResponseCallback<List<String>>() {
        @Override
        public void onError(String errno, NetError error) {}

        @Override
        public void onSuccess(String errno, List<String> data) {
            // An empty result leaves the previous suggestions on screen.
            if (!data.isEmpty()) {
                suggestAdapter.setKeywords(data);
            }
        }
    };

    public interface OnSearchClickListener {
        void onKeywordSelected(String keyword);
    }


    /**
     * List adapter for plain keyword rows, used once for history and once for suggestions.
     */
    final class KeywordAdapter extends BaseAdapter {
        private OrderSearchView searchView;
        private List<String> keywords = new ArrayList<>();

        private KeywordAdapter() {
            searchView = OrderSearchView.this;
        }

        public final void setKeywords(List<String> keywords) {
            // Keeps the given list itself rather than a copy, so later changes to that list show
            // after the next notify.
            this.keywords = keywords;
            notifyDataSetChanged();
        }

        public final String getKeyword(int position) {
            return keywords.get(position);
        }

        public final int getCount() {
            return keywords.size();
        }

        public final Object getItem(int position) {
            return keywords.get(position);
        }

        /**
         * Every row reports id 0; the click handlers use positions, not ids.
         */
        public final long getItemId(int position) {
            return 0;
        }

        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            Context context = searchView.getContext();
            // A new row is inflated only when no recycled view is supplied; recycled rows reuse
            // the holder stored in their tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.search_suggest_item_text, parent, false);
                holder.label = (TextView) view.findViewById(R.id.search_suggest_item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.label.setText(keywords.get(position));
            return view;
        }

        final class ViewHolder {
            TextView label;

            private ViewHolder() {
            }
        }
    }


}
