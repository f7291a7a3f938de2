/*
 * Search suggestion panel that shows a saved keyword history, hot keywords loaded from SearchApi,
 * and a filtered suggestion list for typed text. The constructor inflates the layout, wires the
 * tag and list click handlers and rebuilds history tags from one '|'-joined preference string.
 * applySearchType starts the hot-keyword request that lands in suggestCallback, while
 * setSearchKeywords switches between the tag area and the suggestion list and fills the list
 * through historyCallback. The click paths report to the registered OnSearchClickListener and then
 * record the keyword with saveSearchKeyword, which rewrites that same preference.
 */
package com.zalmetra.mobileshop.biz.community.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagBg;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analysis.judge.AnalysisView;
import app.net.callback.TaskCallback;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;
import notice.RequestError;
import search.SearchApi;

public class CommunitySearchSuggestView extends FrameLayout {
	/**
	 * Callback for the host: onSearchRequested receives the chosen keyword, a type (0 from tags, 1
	 * from the suggestion list) and a location that only hot-keyword tags supply;
	 * onSuggestionsLoaded receives the hot-keyword tags after they are shown.
	 */
	public interface OnSearchClickListener {
		void onSearchRequested(String query, int type, String location);
		void onSuggestionsLoaded(List<Tag> tags);
	}
	
	private View tagContainer;
	private View historyContainer;
	private TagListView historyTagList;
	private View clearHistoryButton;
	private View suggestContainer;
	private TextView suggestTitle;
	private TagListView suggestTagList;
	private View suggestFilterContainer;
	private ListView suggestList;
	private SuggestAdapter suggestAdapter;
	/**
	 * Package-private so HistoryItemClickListener can read it; while it is null, clicks do nothing
	 * and nothing is saved to history.
	 */
	OnSearchClickListener searchListener;
	private SearchApi searchLoader;
	/**
	 * Keywords in saved order, oldest first; saveSearchKeyword appends the newest at the end and
	 * persists the whole list.
	 */
	private List<String> history = new ArrayList<>();
	/**
	 * Last non-empty text passed to setSearchKeywords; an empty call leaves it unchanged.
	 */
	String searchKeyword;
	/**
	 * History tags are searched as shown, with type 0 and no location, and the keyword then moves
	 * to the newest history slot.
	 */
	private TagListView.TagListClickListener historyTagClickListener = new TagListView.TagListClickListener() {
		@Override
		public void onTagClick(TextView v, Tag tag) {
			if (searchListener != null) {
				String query = tag.getText();
				searchListener.onSearchRequested(query, 0, null);
				saveSearchKeyword(query);
			}
		}
	};

	private TagListView.TagListClickListener suggestTagClickListener = new TagListView.TagListClickListener() {
		@Override
		public void onTagClick(TextView v, Tag tag) {
			if (searchListener != null) {
				String query = tag.getText();
				// suggestCallback prefixes '#' to hot-keyword tags when searchType is 1, so the
				// first character is dropped to search the bare word, e.g. '#summer' becomes
				// 'summer'.
				if (searchType == 1) {
					query = query.substring(1);
				}
				searchListener.onSearchRequested(query, 0, tag.location);
				saveSearchKeyword(query);
			}
		}
	};

    /**
     * Static so ClearHistoryClickListener can reach the private list and container. Storing null
     * makes the constructor's null check skip parsing, so the next view starts with no history.
     */
    static void clearHistory(CommunitySearchSuggestView communitySearchSuggestView) {
        communitySearchSuggestView.history.clear();
        String strEmpty = null;
        DisplayOptionPrefs.putString("history_search_keywords", strEmpty);
        communitySearchSuggestView.historyContainer.setVisibility(View.GONE);
    }

	/**
	 * Backs the filtered suggestion list: one text row per string, reusing convertView with an
	 * ItemHolder kept in the view tag so findViewById runs only when a row is first inflated.
	 */
	private class SuggestAdapter extends BaseAdapter {
		private List<String> items = new ArrayList<String>();
		/**
		 * Keeps the given list itself rather than a copy and redraws the list at once.
		 */
		public void setItems(List<String> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		@Override
		public int getItemViewType(int position) {
			return 0;
		}
		@Override
		public int getViewTypeCount() {
			return 1;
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
			return 0;
		}
		
		private class ItemHolder {
			TextView text;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			Context context = getContext();
			View view = convertView;
			if (view == null) {
				holder = new ItemHolder();
				view = LayoutInflater.from(context).inflate(R.layout.search_suggest_item_text, parent, false);
				holder.text = (TextView)view.findViewById(R.id.search_suggest_item_text);
				view.setTag(holder);
			} else {
				holder = (ItemHolder)view.getTag();
			}
			String item = (String)getItem(position);
			holder.text.setText(item);
			return view;
		}
		
	}
	public CommunitySearchSuggestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CommunitySearchSuggestView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.search_suggest, this);
		tagContainer = findViewById(R.id.search_tag_container);
		historyContainer = findViewById(R.id.search_history_container);
		historyTagList = (TagListView) findViewById(R.id.search_history_tag);
		historyTagList.setOnTagClickListener(historyTagClickListener);
		historyTagList.setTagPadding(9, 4, 9, 4);
		historyTagList.setTagTextSize(13);
		clearHistoryButton = findViewById(R.id.search_history_clear);
		clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
		
		suggestContainer = findViewById(R.id.search_suggest_container);
		if (suggestContainer instanceof AnalysisView) {
			((AnalysisView) suggestContainer).setJudgeRect(false);
		}
		suggestTitle = (TextView) findViewById(R.id.search_suggest_title);
		suggestTagList = (TagListView) findViewById(R.id.search_suggest_tag);
		suggestTagList.setTagCornerRadius(ViewUtils.dpToPxOrZero(getContext(), 0));
		suggestTagList.setMaxLines(3);
		suggestTagList.setOnTagClickListener(suggestTagClickListener);
		suggestTagList.setTagPadding(9, 4, 9, 4);
		suggestTagList.setTagTextSize(13);
		suggestFilterContainer = findViewById(R.id.search_suggest_filter_container);
		suggestFilterContainer.setVisibility(View.GONE);
		suggestList = (ListView) findViewById(R.id.search_suggest_list);
		// Rows of the filtered suggestion list are handled by HistoryItemClickListener, which
		// searches with type 1.
		suggestList.setOnItemClickListener(new HistoryItemClickListener(this));
		
		if (searchLoader == null) {
			searchLoader = new SearchApi(getContext());
		}
		// History is one preference string joined by '|'; split takes a regex, so the bar is
		// escaped, e.g. 'shoes|bags' yields two keywords.
		String historyKeywords = DisplayOptionPrefs.getString("history_search_keywords", null);
		List<String> historyConvert = new ArrayList<String>();
		if (historyKeywords != null) {
			String[] keywords = historyKeywords.split("\\|");
			Collections.addAll(historyConvert, keywords);
		}
		history = historyConvert;
		// The history section is only made visible here when there is at least one keyword;
		// otherwise the layout's own visibility stands.
		if (history.size() > 0) {
			historyContainer.setVisibility(View.VISIBLE);
		}
		List<Tag> historyTagList = new ArrayList<Tag>(history.size());
		for (String input : history) {
			Tag tag = new Tag();
			tag.setText(input);
			historyTagList.add(tag);
		}
		for (Tag tag : historyTagList) {
			tag.setTextColor(new UIColor(0xff191919));
			tag.setBg(new TagBg(new UIColor(0xffffffff), 1, new UIColor(0xffd8d8d8), ViewUtils.dpToPxOrZero(getContext(), 0)));
		}
		this.historyTagList.setTagCornerRadius(ViewUtils.dpToPxOrZero(getContext(), 0));
		this.historyTagList.setMaxLines(2);
		this.historyTagList.setTags(historyTagList);
		suggestAdapter = new SuggestAdapter();
		suggestList.setAdapter(suggestAdapter);
		
	}
	private int searchType;// 搜索种类 搜索晒单：1 其他：全部
	/**
	 * Sets the title and loads hot keywords for the type; any type other than 1 is sent to the API
	 * as 0, e.g. 3 loads the 'all' list. Results arrive in suggestCallback.
	 */
	public void applySearchType(int type) {
		this.searchType = type;
		Context context = getContext();
		if (type != 1) {
			suggestTitle.setText(R.string.search_hot_title_all);
			type = 0;
		} else {
			suggestTitle.setText(R.string.search_hot_title_diary);
			type = 1;
		}
		if (searchLoader == null) {
			searchLoader = new SearchApi(context);
		}
		searchLoader.searchHotKeywords(type, suggestCallback);
	}
	
	/**
	 * Moves the keyword to the end as the newest and persists the list. '|' becomes a space
	 * because it is the stored separator. With 9 saved keywords a new one makes 10 and the oldest
	 * at index 0 is dropped, so the list holds at most 9 after each call.
	 */
	public void saveSearchKeyword(String keyword) {
		keyword = keyword.replace("|", " ");
		if (history.contains(keyword)) {
			history.remove(keyword);
		}
		history.add(keyword);
		int size = history.size();
		if (size >= 10) {
			history.remove(0);
		}
		// Joins in list order, e.g. ['a','b'] becomes 'a|b', the format the constructor splits.
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = history.size(); i < len; i += 1) {
			sb.append(history.get(i));
			if (i < len - 1) {
				sb.append("|");
			}
		}
		DisplayOptionPrefs.putString("history_search_keywords", sb.toString());
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setOnSearchClickListener(OnSearchClickListener listener) {
		this.searchListener = listener;
	}
	
	/**
	 * Empty text shows the history and hot-keyword area; other text hides it, shows the filtered
	 * list and requests suggestions, which historyCallback puts into the adapter.
	 */
	public void setSearchKeywords(String keywords) {
		if (TextUtils.isEmpty(keywords)) {
			tagContainer.setVisibility(View.VISIBLE);
			suggestFilterContainer.setVisibility(View.GONE);
		} else {
			this.searchKeyword = keywords;
			tagContainer.setVisibility(View.GONE);
			suggestFilterContainer.setVisibility(View.VISIBLE);
			searchLoader.searchSuggestions(this.searchKeyword, null, historyCallback);
		}
	}

	/**
	 * Only stores the type used by tag clicks and suggestCallback; unlike applySearchType it
	 * neither changes the title nor reloads hot keywords.
	 */
	public void setSearchType(int type) {
		this.searchType = type;
	}

	/**
	 * Receives suggestions for the typed text and replaces the adapter items; the success flag is
	 * not checked and errors in onMessage are ignored.
	 */
	private TaskCallback<List<String>> historyCallback = new TaskCallback<List<String>>() {

		@Override
		public void onResult(String tag, boolean success, List<String> result) {
			suggestAdapter.setItems(result);
		}

		@Override
		public void onMessage(String tag, RequestError error) {
		}
		
	};
	private TaskCallback<List<Tag>> suggestCallback = new TaskCallback<List<Tag>>() {

		@Override
		public void onResult(String tag, boolean success, List<Tag> result) {
			// The container is only shown for a non-empty result and is never hidden here.
			int outed = 0;
			if (result.size() > outed) {
				suggestContainer.setVisibility(View.VISIBLE);
			}
			int type = searchType;
			// For type 1 the tag texts are changed in place to start with '#', so both the
			// displayed tags and the list passed to onSuggestionsLoaded carry the prefix.
			for (int i = 0; i < result.size(); ++i) {
				if (type == 1) {
					result.get(i).setText("#" + result.get(i).getText());
				}
			}
			suggestTagList.setTags(result);
			if (suggestContainer instanceof AnalysisView) {
				// One exposure item per tag, in display order, built from the tag's location.
				ExposureItem[] itemArr = new ExposureItem[result.size()];
				for (int index = 0; index < result.size(); ++index) {
					itemArr[index] = new ExposureItem(result.get(index).location, "");
				}
				((AnalysisView)suggestContainer).setData(itemArr);
			}
			if (searchListener != null) {
				searchListener.onSuggestionsLoaded(result);
			}
		}

		@Override
		public void onMessage(String tag, RequestError error) {
		}
		
	};
}
