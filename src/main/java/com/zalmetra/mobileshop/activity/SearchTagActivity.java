/*
 * Lets the user pick a text tag and returns it as the tag extra with RESULT_OK, either from a list
 * item or by taking the typed text through the add row. The type extra chooses which SearchLoader
 * call fills the list: 1 for brands, 2 for goods names, 3 for diary tags and anything else for
 * general tags. The same extra sets the input hint for types 1 to 3. Typing requests results on
 * each non-empty edit, while the search button reuses one shared callback.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchTagActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the type extra in onCreate and checked by both the text watcher and the search
     * button.
     */
    private int searchType = 0;
    private SearchLoader searchRequest;
    private EditText searchInput;
    /**
     * Echoes the typed text and is updated on every edit and on each search tap.
     */
    private TextView filterView;
    private View addContainer;

    private ListView listView;
    private TagAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag);

        searchInput = (EditText) findViewById(R.id.search_input);

        (findViewById(R.id.search_icon)).setOnClickListener(this);

        findViewById(R.id.top_view_back).setOnClickListener(this);

        findViewById(R.id.search_action).setOnClickListener(this);
        findViewById(R.id.tag_add_container).setOnClickListener(this);

        filterView = (TextView) findViewById(R.id.tag_filter);
        addContainer = findViewById(R.id.tag_add_container);
        // Hidden until the input holds text; the watcher shows it for any non-empty text and hides
        // it again when the box is cleared.
        addContainer.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                filterView.setText(s);
                // Each non-empty edit sends a new request. A response fills the list only if its
                // text still matches the input.
                if (TextUtils.isEmpty(s)) {
                    addContainer.setVisibility(View.GONE);
                } else {
                    addContainer.setVisibility(View.VISIBLE);
                    if (searchType == 1) {
                        searchRequest.searchBrand(s, callbackFor(s));
                    } else if (searchType == 2) {
                        searchRequest.searchGoodsName(s, callbackFor(s));
                    } else if (searchType == 3) {
                        searchRequest.searchDiaryTag(s, callbackFor(s));
                    } else {
                        searchRequest.searchTag(s, null, callbackFor(s));
                    }
                }
            }
        });

        searchRequest = new SearchLoader(this);
        adapter = new TagAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String tag = adapter.getTag(i);
                finishWithTag(tag);
            }
        });

        // Values other than 1 to 3 keep the layout's default hint and use the general tag search.
        searchType = getIntent().getIntExtra("type", 0);
        if (searchType == 1) {
            searchInput.setHint(R.string.search_hint_brand);
        } else if (searchType == 2) {
            searchInput.setHint(R.string.search_hint_goods_name);
        } else if (searchType == 3) {
            searchInput.setHint(R.string.search_diary_tag);
        }
    }

    /**
     * Shared callback for the search button. Unlike callbackFor, it fills the list with whatever
     * response arrives and does not compare it with the current text.
     */
    private ResponseCallback<List<String>> callback = new ResponseCallback<List<String>>() {

        @Override
        public void onSuccess(String msg, List<String> obj) {
            adapter.setTags(obj);
        }

        @Override
        public void onError(String msg, NetError error) {

        }
    };

    /**
     * Binds each query to its own response. If the user types "ab" and then "abc", a late reply
     * for "ab" fails the equals check and is dropped.
     */
    private ResponseCallback<List<String>> callbackFor(final String query) {
        return new ResponseCallback<List<String>>() {
            @Override
            public void onSuccess(String msg, List<String> obj) {
                if (query.equals(searchInput.getText().toString())) {
                    adapter.setTags(obj);
                }
            }

            @Override
            public void onError(String msg, NetError error) {
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.search_action:
                String k = searchInput.getText().toString();
                filterView.setText(k);
                // Empty text sends no request, although filterView is still updated above.
                if (!TextUtils.isEmpty(k)) {
                    if (searchType == 1) {
                        searchRequest.searchBrand(k, callback);
                    } else if (searchType == 2) {
                        searchRequest.searchGoodsName(k, callback);
                    } else if (searchType == 3) {
                        searchRequest.searchDiaryTag(k, callback);
                    } else {
                        searchRequest.searchTag(k, null, callback);
                    }
                }
                break;
            case R.id.tag_add_container:
                // Returns the raw input as the tag, so the user can choose a tag that is not in
                // the list.
                finishWithTag(searchInput.getText().toString());
                break;
        }
    }

    /**
     * Shared exit for list and typed choices, and the caller reads the tag extra.
     */
    private void finishWithTag(String tag) {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        setResult(RESULT_OK, intent);
        finish();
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
     * Shows a list of strings as plain TextViews. setTags swaps in the given list reference rather
     * than copying it.
     */
    final class TagAdapter extends BaseAdapter {
        private List<String> tags = new ArrayList<>();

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
            return getTag(position);
        }

        public String getTag(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Ids are not used, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are built once and then reused, with only the text changing on recycling.
            if (view == null) {
                TextView tv = new TextView(getApplicationContext());
                view = tv;
                tv.setTextColor(ContextCompat.getColor(SearchTagActivity.this,R.color.TextColorGrayDark));
                // Gives each row a 40dp minimum height and 15dp of left padding, converted to
                // pixels for the current screen.
                tv.setMinHeight(UiUtil.dip2px(getApplicationContext(), 40));
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setPadding(UiUtil.dip2px(viewGroup.getContext(), 15), 0, 0, 0);
                tv.setClickable(false);
            }
            ((TextView) view).setText(tags.get(i));
            return view;
        }
    }
}
