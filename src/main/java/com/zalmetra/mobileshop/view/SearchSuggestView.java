/*
 * Search panel that shows history tags and hot keyword tags while the query is empty, and a list
 * of suggestions for typed text otherwise. History is kept in memory as a list and is joined with
 * '|' and passed to CommonUtils.c under the key history_search_keywords; hot keywords and
 * suggestions arrive through SearchModel callbacks. Each tag or row tap goes to
 * SearchClickListener.onSearch and is then recorded with saveHistoryKeyword, except that an empty
 * keyword from the list is not recorded. With searchType 1, hot tags are shown with a leading '#'
 * that is stripped again before searching.
 */
package com.zalmetra.mobileshop.view;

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

import com.zalmetra.framework.net.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.model.SearchModel;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SearchSuggestView extends FrameLayout {
    /**
     * Created by initHistory during construction if absent, so setSearchKeywords can use it
     * directly.
     */
    private SearchModel dataSource;

    private View tagContainer;

    private View historyContainer;
    private TagListView historyTagList;
    private View historyClearButton;

    private View suggestContainer;
    private TextView suggestTitle;
    private TagListView suggestTagList;

    private View filterContainer;
    private ListView suggestList;
    private SuggestAdapter adapter;

    private SearchClickListener searchClickListener;
    private int searchType;
    /**
     * Oldest first, newest last; at most nine entries after each save.
     */
    private List<String> history = new ArrayList<>();

    private TagListView.OnTagClickListener historyTagClickListener = new TagListView.OnTagClickListener() {
        @Override
        public void onTagClick(Tag tag) {
            // With no listener set, a tap does nothing, not even recording the keyword.
            if (searchClickListener != null) {
                String tagKey = tag.getTitle();
                searchClickListener.onSearch(tagKey, null);
                saveHistoryKeyword(tagKey);
            }
        }
    };
    private TagListView.OnTagClickListener suggestTagClickListener = new TagListView.OnTagClickListener() {
        @Override
        public void onTagClick(Tag tag) {
            if (searchClickListener != null) {
                String tagKey = tag.getTitle();
                // In type 1 hot tags carry a '#' added by prefixTags; substring(1) removes it, so
                // '#foo' searches 'foo'.
                if (searchType == 1){
                    tagKey = tagKey.substring(1);
                }
                searchClickListener.onSearch(tagKey, tag.getType());
                saveHistoryKeyword(tagKey);
            }
        }
    };

    public SearchSuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.search_suggest, this);
        bindViews();
    }

    public SearchSuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSearchClickListener(SearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public final void loadHotKeywords(int type) {
        int typeHistory = 0;
        // Type 1 requests keyword set 1 with the diary title and any other type requests set 0
        // with the general title; searchType is also stored because prefixTags and the tag
        // listener read it.
        searchType = type;
        Context context = getContext();
        switch (type) {
            case 1:
                typeHistory = 1;
                suggestTitle.setText(R.string.search_hot_title_diary);
                break;
            default:
                typeHistory = 0;
                suggestTitle.setText(R.string.search_hot_title_all);
                break;
        }
        if (dataSource == null) {
            dataSource = new SearchModel(context);
        }
        dataSource.getHotKeywords(typeHistory, suggestCallback);
    }

    public void setSearchKeywords(String keywords) {
        // Null or empty text shows the tag panels; otherwise the filter list is shown and
        // suggestions are requested, landing in historyCallback, which fills the list adapter.
        if (TextUtils.isEmpty(keywords)) {
            tagContainer.setVisibility(VISIBLE);
            filterContainer.setVisibility(GONE);
        } else {
            tagContainer.setVisibility(GONE);
            filterContainer.setVisibility(VISIBLE);
            dataSource.getSuggestKeywords(keywords, null, historyCallback);
        }
    }

    private void bindViews() {
        tagContainer = findViewById(R.id.search_tag_container);

        historyContainer = findViewById(R.id.search_history_container);
        historyTagList = (TagListView) findViewById(R.id.search_history_tag);
        historyTagList.setOnTagClickListener(historyTagClickListener);
        historyClearButton = findViewById(R.id.search_history_clear);
        historyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

        suggestContainer = findViewById(R.id.search_suggest_container);
        if (suggestContainer instanceof AnalysisCardView) {
            ((AnalysisCardView) suggestContainer).setJudgeRect(false);
        }
        suggestTitle = (TextView) findViewById(R.id.search_suggest_title);
        suggestTagList = (TagListView) findViewById(R.id.search_suggest_tag);
        suggestTagList.setOnTagClickListener(suggestTagClickListener);

        filterContainer = findViewById(R.id.search_suggest_filter_container);
        filterContainer.setVisibility(GONE);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              if (searchClickListener != null) {
                  // An empty keyword is still searched but is not added to history.
                  String keywords = adapter.getKeyword(position);
                  searchClickListener.onSearch(keywords, null);
                  if (!TextUtils.isEmpty(keywords)) {
                      saveHistoryKeyword(keywords);
                  }
              }
            }
        });

        // Runs last because it fills historyTagList and suggestList bound above.
        initHistory();
    }

    private void initHistory() {
        if (dataSource == null) {
            dataSource = new SearchModel(getContext());
        }
        history = loadHistory();
        // Visibility is only switched on here, never hidden, so an empty history keeps whatever
        // the layout set.
        if (history.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
        }
        List<Tag> tagItems = toTags(history);
        historyTagList.setTags(tagItems);

        adapter = new SuggestAdapter();
        suggestList.setAdapter(adapter);
    }

    // 加载所有的本地历史关键词
    private static List<String> loadHistory() {
        // A null result yields an empty list; otherwise entries are split on '|', escaped because
        // split takes a regex, so 'a|b' gives ['a', 'b'].
        String keywords = anetwork.channel.h.CommonUtils.b("history_search_keywords", (String) null);
        List<String> ret = new ArrayList<>();
        if (keywords != null) {
            Collections.addAll(ret, keywords.split("\\|"));
        }
        return ret;
    }

    // 保存搜索关键词到本地历史
    public final void saveHistoryKeyword(String keyword) {
        // '|' is the stored separator, so it is replaced to keep one keyword from splitting into
        // two on reload.
        keyword = keyword.replace("|", " ");
        // Removing before adding moves a repeated keyword to the end instead of storing it twice.
        history.remove(keyword);
        history.add(keyword);
        // With nine entries a new keyword makes ten and the oldest, at index 0, is dropped,
        // keeping nine.
        if (history.size() >= 10) {
            history.remove(0);
        }
        StringBuilder historyStr = new StringBuilder();
        // Joins without a trailing separator: ['a', 'b', 'c'] becomes 'a|b|c'.
        for (int i = 0, length = history.size(); i < length; i++) {
            historyStr.append(history.get(i));
            if (i < length - 1) {
                historyStr.append("|");
            }
        }
        anetwork.channel.h.CommonUtils.c("history_search_keywords", historyStr.toString());
    }

    private void clearHistory() {
        // Empties the list, passes null as the stored value and hides the history panel.
        history.clear();
        anetwork.channel.h.CommonUtils.c("history_search_keywords", null);
        historyContainer.setVisibility(GONE);
    }

    private static List<Tag> toTags(Collection<String> keywords) {
        List<Tag> items = new ArrayList<>(keywords.size());
        for (String keyword : keywords) {
            Tag item = new Tag();
            item.setTitle(keyword);
            items.add(item);
        }
        return items;
    }

    /**
     * Changes the given tags in place and returns the same list, so the caller's list carries the
     * '#' prefix too; only searchType 1 changes anything.
     */
    private static List<Tag> prefixTags(List<Tag> tags, int searchType) {
        for (int i = 0; i < tags.size(); i++) {
            if (searchType == 1) {
                tags.get(i).setTitle("#" + tags.get(i).getTitle());
            }
        }
        return tags;
    }

    private final ResponseCallback<List<Tag>> suggestCallback = new ResponseCallback<List<Tag>>() {
        @Override
        public void onError(String url, NetError error) {

        }

        @Override
        public void onSuccess(String url, List<Tag> tagItems) {
            // An empty result does not hide the container; it only becomes visible on a non-empty
            // one.
            if (tagItems.size() > 0) {
                suggestContainer.setVisibility(View.VISIBLE);

            }
            // After this call tagItems itself holds the prefixed titles, so onSuggestionsLoaded
            // also sees the '#' form.
            List<Tag> prefixItems = SearchSuggestView.prefixTags(tagItems, searchType);
            suggestTagList.setTags(prefixItems);

            if (suggestContainer instanceof AnalysisCardView) {
                // One card entry per tag, built from each tag's id.
                AnalysisCardData[] card = new AnalysisCardData[tagItems.size()];
                for (int i = 0; i < tagItems.size(); i++) {
                    card[i] = new AnalysisCardData(tagItems.get(i).id, 1);
                }
                ((AnalysisCardView) suggestContainer).setData(card);
            }
            if (searchClickListener != null) {
                searchClickListener.onSuggestionsLoaded(tagItems);
            }
        }
    };

    /**
     * Receives suggestions for typed text and fills the list; an empty result keeps the previous
     * rows, and errors leave the list unchanged.
     */
    private final ResponseCallback<List<String>> historyCallback = new ResponseCallback<List<String>>() {
        @Override
        public void onSuccess(String url, List<String> result) {
            applyKeywords(result);
        }

        private void applyKeywords(List<String> keywords) {
            if (!keywords.isEmpty()) {
                adapter.setItems(keywords);
            }
        }

        @Override
        public void onError(String url, NetError error) {
        }
    };

    /**
     * Keeps the list it is given rather than copying it, so getCount and getView read that list
     * directly.
     */
    final class SuggestAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();

        public final void setItems(List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public final String getKeyword(int position) {
            return items.get(position);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            // getItemViewType is not overridden, so BaseAdapter's default of 0 picks the text
            // layout.
            final int type = getItemViewType(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                if (type == 0) {
                    convertView = inflater.inflate(R.layout.search_suggest_item_text, parent, false);
                    holder.titleView = (TextView) convertView.findViewById(R.id.search_suggest_item_text);
                } else {
                    convertView = inflater.inflate(R.layout.search_suggest_item_icon, parent, false);
                    holder.titleView = (TextView) convertView.findViewById(R.id.search_suggest_item_text);
                    convertView.findViewById(R.id.search_suggest_item_image);
                }
                // The holder is stored on the row so recycled rows skip findViewById.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position));
            return convertView;
        }

        final class ViewHolder {
            TextView titleView;
        }
    }

    public interface SearchClickListener {
        void onSearch(String key, String type);

        void onSuggestionsLoaded(List<Tag> tags);
    }
}
