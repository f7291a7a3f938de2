/*
 * Shows the search suggestion panel. When the query is empty it shows a history tag list and a
 * hot-tag list; when it is not, it shows a keyword list with two filter rows. The constructor
 * inflates the layout, wires the listeners and loads saved history. applySearchType then requests
 * hot tags through SearchLoader, and suggestCallback prefixes them and fills the tag list.
 * setSearchKeywords requests keyword suggestions, which keywordCallback hands to KeywordAdapter.
 * When a listener is set, tag and row clicks report a keyword and filter type to OnSearchListener
 * and then record the keyword through saveKeyword.
 */
package com.zalmetra.mobileshop.community.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.net.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.model.SearchLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CommunitySearchSuggestView extends FrameLayout {
    private ListView suggestList;
    private TagListView historyTagList;
    private TagListView suggestTagList;
    private View tagContainer;
    private View historyContainer;
    private View historyClearView;
    private View filterContainer;
    private View suggestContainer;
    private TextView suggestTitle;
    private SearchLoader suggestLoader;
    private KeywordAdapter adapter;
    /**
     * Oldest entry first. The empty list is replaced by loadHistory during construction, and
     * saveKeyword appends the newest entry at the end.
     */
    private List<String> historyKeywords = new ArrayList();
    private OnSearchListener searchListener;
    /**
     * The value 1 turns on the '#' prefix for hot tags, its removal on click, and loader type 1.
     * Any other value uses loader type 0 and plain tag text.
     */
    private int searchType;
    /**
     * The last non-empty query passed to setSearchKeywords. The filter rows search with it and
     * show it in their text.
     */
    private String keyword;

    /**
     * History tags already hold the plain keyword, so it is searched with filter type 0 and no
     * extra data, then moved to the newest history slot.
     */
    private TagListView.OnTagClickListener historyTagClickListener = new TagListView.OnTagClickListener() {
        public final void onTagClick(Tag tag) {
            if (CommunitySearchSuggestView.this.searchListener != null) {
                String keyword = tag.getText();
                CommunitySearchSuggestView.this.searchListener.onSearch(keyword, 0, null);
                CommunitySearchSuggestView.this.saveKeyword(keyword);
            }
        }
    };
    private TagListView.OnTagClickListener suggestTagClickListener = new TagListView.OnTagClickListener() {
        public final void onTagClick(Tag tag) {
            if (CommunitySearchSuggestView.this.searchListener != null) {
                String keyword = tag.getText();
                if (CommunitySearchSuggestView.this.searchType == 1) {
                    // With searchType 1 the text carries the '#' that prefixTags added, so
                    // dropping the first character restores the keyword: '#abc' becomes 'abc'
                    // before it is searched and saved.
                    keyword = keyword.substring(1);
                }
                // The tag's extra value is passed through unchanged as the third argument.
                CommunitySearchSuggestView.this.searchListener.onSearch(keyword, 0, tag.getExtra());
                CommunitySearchSuggestView.this.saveKeyword(keyword);
            }
        }
    };
    private ResponseCallback<List<String>> keywordCallback = new ResponseCallback<List<String>>() {
        public final void onSuccess(String str, List<String> keywords) {
            // Replaces the adapter's keyword list; the two filter rows stay after it.
            adapter.setKeywords(keywords);
        }

        // A failed request leaves the current suggestions as they are.
        public final void onError(String str, NetError netError) {
        }
    };
    private ResponseCallback<List<Tag>> suggestCallback = new ResponseCallback<List<Tag>>() {
        public final void onSuccess(String str, List<Tag> list) {
            // This is the only place the container is made visible, so an empty result leaves it
            // in its previous visibility.
            if (list.size() > 0) {
                suggestContainer.setVisibility(VISIBLE);
            }
            // prefixTags edits the tags in place, so list and prefixTags hold the same objects.
            // The listener below therefore sees '#'-prefixed text when searchType is 1.
            List prefixTags = CommunitySearchSuggestView.prefixTags(list, searchType);
            suggestTagList.setTags(prefixTags);
            // Each tag id is paired with 1 in an AnalysisCardData at the same index as the tag.
            if (suggestContainer instanceof AnalysisCardView) {
                AnalysisCardData[] analysisCardDatas = new AnalysisCardData[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    analysisCardDatas[i] = new AnalysisCardData(list.get(i).id, 1);
                }
                ((AnalysisCardView) suggestContainer).setData(analysisCardDatas);
            }
            if (searchListener != null) {
                searchListener.onSuggestChanged(list);
            }
        }

        public final void onError(String str, NetError netError) {
        }
    };

    public CommunitySearchSuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunitySearchSuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run after this inflate, since every view it looks up comes from
        // search_suggest.
        inflate(context, R.layout.search_suggest, this);
        initViews();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSearchClickListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Unlike setSearchType, this also sets the title and sends a hot-tag request. searchType 1
     * maps to loader type 1 and any other value maps to 0. Results arrive in suggestCallback.
     */
    public final void applySearchType(int searchType) {
        int type = 0;
        this.searchType = searchType;
        Context context = getContext();
        switch (searchType) {
            case 1:
                suggestTitle.setText(R.string.search_hot_title_diary);
                type = 1;
                break;
            default:
                suggestTitle.setText(R.string.search_hot_title_all);
                break;
        }
        // Normally already created by initHistory; the check keeps this call working either way.
        if (suggestLoader == null) {
            suggestLoader = new SearchLoader(context);
        }
        suggestLoader.loadHotTags(type, suggestCallback);
    }

    /**
     * A null or empty query shows the history and hot-tag block and hides the filter list, leaving
     * the stored keyword and list rows untouched. A non-empty query swaps the two blocks and
     * requests suggestions for it.
     */
    public void setSearchKeywords(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            tagContainer.setVisibility(VISIBLE);
            filterContainer.setVisibility(GONE);
            return;
        }
        this.keyword = keywords;
        tagContainer.setVisibility(GONE);
        filterContainer.setVisibility(VISIBLE);
        // suggestLoader is assigned in initHistory during construction, so it is non-null here.
        suggestLoader.loadSuggestKeywords(this.keyword, null, this.keywordCallback);
    }

    private void initViews() {
        tagContainer = findViewById(R.id.search_tag_container);

        historyContainer = findViewById(R.id.search_history_container);
        historyTagList = (TagListView) findViewById(R.id.search_history_tag);
        historyTagList.setOnTagClickListener(historyTagClickListener);
        historyClearView = findViewById(R.id.search_history_clear);
        historyClearView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                clearHistory();
            }
        });

        suggestContainer = findViewById(R.id.search_suggest_container);
        if(suggestContainer instanceof AnalysisCardView) {
            ((AnalysisCardView) suggestContainer).setJudgeRect(false);
        }
        suggestTitle = (TextView) findViewById(R.id.search_suggest_title);
        suggestTagList = (TagListView) findViewById(R.id.search_suggest_tag);
        suggestTagList.setOnTagClickListener(suggestTagClickListener);

        filterContainer = findViewById(R.id.search_suggest_filter_container);
        // Stays hidden until setSearchKeywords receives a non-empty query.
        filterContainer.setVisibility(GONE);
        suggestList = (ListView) findViewById(R.id.search_suggest_list);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommunitySearchSuggestView.this.searchListener != null) {
                    // Rows before getCount() - 2 are keywords, and the last two rows are filters.
                    // With 3 keywords the count is 5: positions 0 to 2 search their own keyword
                    // with type 0, position 3 searches the current query with type 1, and position
                    // 4 searches it with type 3.
                    int type = CommunitySearchSuggestView.this.adapter.getItemViewType(position);
                    int typeNumber = CommunitySearchSuggestView.this.adapter.getCount();
                    String keyword;
                    if (type == KeywordAdapter.VIEW_TYPE_KEYWORD) {
                        keyword = CommunitySearchSuggestView.this.adapter.getKeyword(position);
                        CommunitySearchSuggestView.this.searchListener.onSearch(keyword, 0, null);
                    } else {
                        keyword = CommunitySearchSuggestView.this.keyword;
                        typeNumber -= 2;
                        if (position == typeNumber) {
                            CommunitySearchSuggestView.this.searchListener.onSearch(CommunitySearchSuggestView.this.keyword, 1, null);
                        } else {
                            CommunitySearchSuggestView.this.searchListener.onSearch(CommunitySearchSuggestView.this.keyword, 3, null);
                        }
                    }
                    // For filter rows the keyword is the current query, which is null if
                    // setSearchKeywords never got a non-empty value, so saving is skipped then.
                    if (!TextUtils.isEmpty(keyword)) {
                        CommunitySearchSuggestView.this.saveKeyword(keyword);
                    }
                }
            }
        });
        // initHistory sets the adapter on suggestList, so it must run after suggestList is looked
        // up.
        initHistory();
    }

    private void initHistory() {
        if (this.suggestLoader == null) {
            this.suggestLoader = new SearchLoader(getContext());
        }
        this.historyKeywords = loadHistory();
        // The history block is made visible only when at least one saved keyword exists.
        if (this.historyKeywords.size() > 0) {
            this.historyContainer.setVisibility(View.VISIBLE);
        }
        List<Tag> historyTags = toHistoryTags(this.historyKeywords);
        this.historyTagList.setTags(historyTags);
        this.adapter = new KeywordAdapter();
        this.suggestList.setAdapter(this.adapter);
    }

    /**
     * Returns a new list either way. It is empty when CommonUtils.b gives null for the key;
     * otherwise it holds the value split on '|', so 'a|b' gives [a, b].
     */
    private static List<String> loadHistory() {
        List<String> historyKeywords;
        String str = anetwork.channel.h.CommonUtils.b("history_search_keywords", null);
        if (str != null) {
            historyKeywords = new ArrayList();
            Collections.addAll(historyKeywords, str.split("\\|"));
        } else {
            historyKeywords = new ArrayList();
        }
        return historyKeywords;
    }

    /**
     * A '|' inside the keyword becomes a space because '|' separates entries. The keyword is moved
     * to the end as the newest entry, and if the list then reaches 10 the oldest is dropped,
     * leaving at most nine. The list is joined with '|' and passed to CommonUtils.c under the key
     * that loadHistory reads.
     */
    public final void saveKeyword(String keyword) {
        keyword = keyword.replace("|", " ");
        this.historyKeywords.remove(keyword);
        this.historyKeywords.add(keyword);
        if (this.historyKeywords.size() >= 10) {
            this.historyKeywords.remove(0);
        }
        StringBuilder stringBuilder = new StringBuilder();
        int keywordNumber = historyKeywords.size();
        int i = 0;
        while (i < keywordNumber) {
            stringBuilder.append(historyKeywords.get(i));
            if (i < keywordNumber - 1) {
                stringBuilder.append("|");
            }
            i++;
        }
        anetwork.channel.h.CommonUtils.c("history_search_keywords", stringBuilder.toString());
    }

    /**
     * Empties the in-memory list, passes null under the history key to CommonUtils.c and hides the
     * history block.
     */
    private void clearHistory() {
        this.historyKeywords.clear();
        anetwork.channel.h.CommonUtils.c("history_search_keywords", null);
        this.historyContainer.setVisibility(GONE);
    }

    /**
     * Wraps each keyword in a Tag with only its text set, keeping the iteration order.
     */
    private static List<Tag> toHistoryTags(Collection<String> collection) {
        List<Tag> tags = new ArrayList<>(collection.size());
        for (String keyword : collection) {
            Tag tag = new Tag();
            tag.setText(keyword);
            tags.add(tag);
        }
        return tags;
    }

    /**
     * Mutates and returns the same list. With type 1 each tag's text gains a leading '#'; other
     * types leave the text unchanged.
     */
    private static List<Tag> prefixTags(List<Tag> tags, int type) {
        for (int i = 0; i < tags.size(); i++) {
            if (type == 1) {
                tags.get(i).setText("#" + tags.get(i).getText());
            }
        }
        return tags;
    }

    /**
     * filterType is 0 for a plain keyword and 1 or 3 for the two filter rows. exp carries a hot
     * tag's extra value, or null.
     */
    public interface OnSearchListener {
        void onSearch(String keywords, int filterType, String exp);

        void onSuggestChanged(List<Tag> list);
    }

    /**
     * Lists the suggested keywords followed by two fixed filter rows. Keyword rows use a text-only
     * layout and filter rows use an icon layout.
     */
    final class KeywordAdapter extends BaseAdapter {
        private static final int VIEW_TYPE_KEYWORD = 0;
        /**
         * Starts empty, so getCount is 2 and only the filter rows exist before any suggestions
         * arrive.
         */
        private List<String> keywords = new ArrayList();

        final class ViewHolder {
            private ImageView icon;
            private TextView text;
        }

        public final void setKeywords(List<String> keywords) {
            this.keywords = keywords;
            notifyDataSetChanged();
        }

        public final String getKeyword(int position) {
            return this.keywords.get(position);
        }

        // two extra rows at the end for the diary and user filters
        public final int getCount() {
            return this.keywords.size() + 2;
        }

        public final Object getItem(int position) {
            return this.keywords.get(position);
        }

        public final long getItemId(int position) {
            return 0;
        }

        public final int getViewTypeCount() {
            return 2;
        }

        public final int getItemViewType(int position) {
            // Returns 0 for keyword rows and 1 for the two trailing filter rows.
            return position < getCount() - 2 ? 0 : 1;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            Drawable drawable;
            Context context = getContext();
            int viewType = getItemViewType(position);
            // A recycled view always comes from the same view type because getViewTypeCount
            // reports two types, so filter rows reuse holders that have an icon.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                if (viewType == VIEW_TYPE_KEYWORD) {
                    view = inflater.inflate(R.layout.search_suggest_item_text, parent, false);
                    viewHolder.text = (TextView) view.findViewById(R.id.search_suggest_item_text);
                } else {
                    view = inflater.inflate(R.layout.search_suggest_item_icon, parent, false);
                    viewHolder.text = (TextView) view.findViewById(R.id.search_suggest_item_text);
                    viewHolder.icon = (ImageView) view.findViewById(R.id.search_suggest_item_image);
                }
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            int suggestionNumber = getCount() - 2;
            if (viewType == VIEW_TYPE_KEYWORD) {
                viewHolder.text.setText(this.keywords.get(position));
            } else if (position == suggestionNumber) {
                viewHolder.text.setText(context.getString(R.string.search_type_filter, keyword, "公主说"));
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_search_diary);
                viewHolder.icon.setImageDrawable(drawable);
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_search_user);
                viewHolder.text.setText(context.getString(R.string.search_type_filter, keyword, "用户"));
                viewHolder.icon.setImageDrawable(drawable);
            }
            return view;
        }
    }
}
