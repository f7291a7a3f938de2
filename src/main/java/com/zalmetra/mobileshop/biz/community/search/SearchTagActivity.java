/*
 * Lets the user pick a tag string and returns it to the caller as the "tag" extra with RESULT_OK,
 * either from a tapped suggestion or from the raw input. Each edit asks SearchApi for suggestions
 * of one kind, chosen by the "type" extra: 1 brand, 2 goods, 3 post, anything else passes null.
 * Answers to typed text pass through callbackFor, which drops those whose text is no longer in the
 * input, while the search button hands its answer to tagCallback directly. Suggestions reach the
 * list through TagAdapter, which replaces its whole list per answer.
 */
package com.zalmetra.mobileshop.biz.community.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;
import app.util3.ViewUtils;

public class SearchTagActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchInput;
    private TextView filterText;
    private View contentView;
    private ListView listView;
    private TagAdapter tagAdapter;
    private SearchApi searchHelper;
    /**
     * 0 means no kind; onCreate overwrites it from the "type" extra.
     */
    private int searchType = 0;
    /**
     * Each answer replaces the whole suggestion list; failures are ignored, so the previous
     * suggestions stay on screen.
     */
    private TaskCallback tagCallback = new TaskCallback() {
        @Override
        public void onResult(String tag, boolean isSuccess, Object paramObject) {
            // The result object is cast without a check, assuming SearchApi delivers a list of
            // strings here.
            List<String> suggestions = (List<String>) paramObject;
            tagAdapter.setTags(suggestions);
        }

        @Override
        public void onMessage(String tag, RequestError error) {

        }
    };

    /**
     * For one typed text: its answer fills the list only while the input still holds that text.
     */
    private TaskCallback callbackFor(final String text) {
        return new TaskCallback() {
            @Override
            public void onResult(String tag, boolean isSuccess, Object paramObject) {
                // Example: typing "ab" then "abc" sends two requests; if the "ab" answer arrives
                // last, the input holds "abc", so it is dropped and cannot overwrite the newer
                // suggestions.
                if (text.equals(searchInput.getText().toString())) {
                    tagCallback.onResult(tag, isSuccess, paramObject);
                }
            }

            @Override
            public void onMessage(String tag, RequestError error) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back: {
                finish();
                break;
            }
            case R.id.tag_add_container: {
                // The add row returns the input as typed, with no empty check, so it can return an
                // empty string.
                String inputText = searchInput.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("tag", inputText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.search_action: {
                String tag = searchInput.getText().toString();
                // The filter label mirrors the input whether or not a request is sent.
                filterText.setText(tag);
                if (!TextUtils.isEmpty(tag)) {
                    // Same type-to-kind mapping as the text watcher, but without the stale-answer
                    // check.
                    if (searchType == 1) {
                        searchHelper.searchSuggestions(tag, "brand", tagCallback);
                    } else if (searchType == 2) {
                        searchHelper.searchSuggestions(tag, "goods", tagCallback);
                    } else if (searchType == 3) {
                        searchHelper.searchSuggestions(tag, "post", tagCallback);
                    } else {
                        searchHelper.searchSuggestions(tag, null, tagCallback);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);
        searchInput = (EditText) findViewById(R.id.search_input);
        ((ImageView) findViewById(R.id.search_icon)).setOnClickListener(this);
        findViewById(R.id.top_view_back).setOnClickListener(this);

        findViewById(R.id.search_action).setOnClickListener(this);
        findViewById(R.id.tag_add_container).setOnClickListener(this);
        filterText = (TextView) findViewById(R.id.tag_filter);

        contentView = findViewById(R.id.content);
        // Hidden until there is text to suggest for; the watcher toggles it.
        contentView.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tag = s.toString();
                filterText.setText(tag);
                // Clearing the text hides the suggestions but sends no request.
                if (TextUtils.isEmpty(tag)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    // A new callback per edit remembers the text it was sent for.
                    if (searchType == 1) {
                        searchHelper.searchSuggestions(tag, "brand", callbackFor(tag));
                    } else if (searchType == 2) {
                        searchHelper.searchSuggestions(tag, "goods", callbackFor(tag));
                    } else if (searchType == 3) {
                        searchHelper.searchSuggestions(tag, "post", callbackFor(tag));
                    } else {

                        searchHelper.searchSuggestions(tag, null, callbackFor(tag));
                    }
                }
            }
        });

        searchHelper = new SearchApi(this);
        tagAdapter = new TagAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(tagAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, the one last passed to setTags.
                String tag = tagAdapter.getTagAt(position);
                Intent intent = new Intent();
                intent.putExtra("tag", tag);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Only types 1 to 3 change the hint; other values keep the layout's hint and send
        // suggestions with no kind.
        searchType = getIntent().getIntExtra("type", 0);
        if (searchType == 1) {
            searchInput.setHint(R.string.search_hint_brand);
        } else if (searchType == 2) {
            searchInput.setHint(R.string.search_hint_goods_name);
        } else if (searchType == 3) {
            searchInput.setHint(R.string.search_diary_tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the list passed to setTags itself rather than a copy, starting empty.
     */
    private class TagAdapter extends BaseAdapter {
        private List<String> tags = new ArrayList<String>();

        public String getTagAt(int position) {
            return tags.get(position);
        }

        /**
         * notifyDataSetChanged makes the ListView redraw its rows from the new list.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click listener uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built once per recycled view; only the text is reset when a row is reused.
            if (convertView == null) {
                TextView textView = new TextView(getApplicationContext());
                convertView = textView;
                textView.setTextColor(ContextCompat.getColor(SearchTagActivity.this, R.color.TextColorGrayDark));
                // Each row is at least 40dp tall with 15dp of left padding, and is left
                // unclickable so the ListView handles taps on it.
                textView.setMinHeight(ViewUtils.dpToPxOrZero(getApplicationContext(), 40));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(ViewUtils.dpToPxOrZero(parent.getContext(), 15), 0, 0, 0);
                textView.setClickable(false);
            }
            ((TextView) convertView).setText(tags.get(position));
            return convertView;
        }
    }
}
