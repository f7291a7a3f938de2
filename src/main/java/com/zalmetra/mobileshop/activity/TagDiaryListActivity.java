/*
 * Lists diaries carrying one tag as a three-column photo wall, loaded from CommentModel with
 * offset paging. The tag arrives in the "search_tag" extra set by start and also titles the
 * screen. loadDiaries either restarts from offset 0 or appends from the current list size. Its
 * callback keeps the shared diaries list, the hasMore flag, the pull-to-load state and the loading
 * view in step. The inner adapter reads that same list, so the success path ends with
 * notifyDataSetChanged.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.BaseCellAdapter;
import com.zalmetra.framework.adapter.CellListHelper;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.CommentModel;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.DiaryItem;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class TagDiaryListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private WDPullRefreshListView listView;
    /**
     * Read once in onCreate from the intent; it is both the title text and the tag sent with each
     * request.
     */
    private String searchTag;
    public static void start(Context context, String tag) {
        Intent intent = new Intent();
        intent.setClass(context, TagDiaryListActivity.class);
        intent.putExtra("search_tag", tag);
        context.startActivity(intent);
    }

    /**
     * Set when the last page came back full, which is the only case in which pull-to-load gets
     * enabled.
     */
    private boolean hasMore;
    private PhotoWallAdapter adapter;
    private LoadingView loadingView;
    private CommentModel diaryRequester;
    private ArrayList<DiaryItem> diaries = new ArrayList<>();
    /**
     * Request limit and also the threshold used to decide hasMore.
     */
    private int pageSize = 15;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first loadDiaries call, which uses it.
        this.diaryRequester = new CommentModel(this);
        this.setContentView(R.layout.activity_tag_diary_list);
        this.searchTag = this.getIntent().getStringExtra("search_tag");
        this.initViews();
        this.loadDiaries(false);
    }

    private void initViews() {
        ((TopView) this.findViewById(R.id.top_view)).setTitle("#" + searchTag);
        this.loadingView = (LoadingView) this.findViewById(R.id.loading_view);
        // The retry button routes to onClick, whose R.id.retry branch shows the spinner and
        // reloads from offset 0.
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.setEmptyMsg(this.getString(R.string.diary_list_empty_msg));
        this.loadingView.setEmptyIcon(R.drawable.icon_empty_diarylist);
        this.listView = (WDPullRefreshListView) this.findViewById(R.id.wdListView);
        this.adapter = new PhotoWallAdapter();
        this.listView.setRefreshLister(this);
        this.listView.setAdapter(this.adapter);
        adapter.setOnItemClickListener(new CellListHelper.ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                // position comes from the holder filled in bindCellView and indexes this same
                // diaries list; items with an empty action are ignored.
                DiaryItem item = TagDiaryListActivity.this.diaries.get(position);
                if (!TextUtils.isEmpty(item.action))
                    ActionUtil.openUri(TagDiaryListActivity.this.getActivity(), item.action);
            }
        });
        // Pull-to-load stays off until a full page suggests more may exist.
        this.listView.setPullLoadEnable(false);
        this.loadingView.showLoading();
    }

    @Override
    public final void onRefresh() {
        // A refresh reloads from offset 0 and replaces the list on success.
        this.loadDiaries(false);
    }

    @Override
    public final void onLoadMore() {
        this.loadDiaries(true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                this.loadingView.showLoading();
                this.loadDiaries(false);
        }
    }

    private void loadDiaries(final boolean append) {
        // A fresh load starts at 0, while an append starts at the count already held, e.g. after
        // two full pages of 15 the next request asks for 15 items from offset 30.
        int offset = 0;
        int limit = this.pageSize;
        if (append) {
            offset = this.diaries.size();
        }

        this.diaryRequester.getTagDiaries(this.searchTag, limit, offset, new ResponseCallback() {
            @Override
            public void onSuccess(String cmd, Object data) {
                this.onDiaries((List) data);
            }

            @Override
            public void onError(String cmd, NetError error) {
                // Both indicators are stopped in either mode. Only a fresh load swaps in the
                // network error view, while a failed append keeps the list and shows a toast.
                TagDiaryListActivity.this.listView.stopRefresh();
                TagDiaryListActivity.this.listView.onLoadComplete();
                if (!append) {
                    TagDiaryListActivity.this.loadingView.showNetworkError();
                } else {
                    Toast.makeText(TagDiaryListActivity.this, "Network error, please try again", Toast.LENGTH_SHORT).show();
                }

            }

            private void onDiaries(List<DiaryItem> items) {
                TagDiaryListActivity.this.listView.stopRefresh();
                TagDiaryListActivity.this.listView.onLoadComplete();
                // Clearing happens on success only, so a failed refresh leaves the old diaries in
                // the list.
                if (!append) {
                    TagDiaryListActivity.this.diaries.clear();
                }

                // The callback's data must be an ArrayList of DiaryItem for this cast to succeed.
                ArrayList<DiaryItem> data = (ArrayList) items;
                // A full page suggests more may follow: 15 items sets hasMore, while 14 or fewer
                // turns pull-to-load off.
                TagDiaryListActivity.this.hasMore = data.size() >= TagDiaryListActivity.this.pageSize;
                TagDiaryListActivity.this.diaries.addAll(data);
                if (!TagDiaryListActivity.this.hasMore) {
                    TagDiaryListActivity.this.listView.setPullLoadEnable(false);
                } else {
                    TagDiaryListActivity.this.listView.setPullLoadEnable(true);
                }

                // Visibility depends on the whole list, not the latest page, so an empty appended
                // page keeps the existing photos shown.
                if (TagDiaryListActivity.this.diaries.size() > 0) {
                    TagDiaryListActivity.this.listView.setVisibility(View.VISIBLE);
                    TagDiaryListActivity.this.loadingView.hide();
                } else {
                    TagDiaryListActivity.this.listView.setVisibility(View.GONE);
                    TagDiaryListActivity.this.loadingView.showEmpty();
                }

                TagDiaryListActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adapts the activity's diaries list to BaseCellAdapter cells, set to three columns per row.
     */
    final class PhotoWallAdapter extends BaseCellAdapter {
        private TagDiaryListActivity activity;

        public PhotoWallAdapter() {
            super();
            this.activity = TagDiaryListActivity.this;
            this.setCellPadding(0, 0, 1, 1);
            this.setColumnCount(3);
        }

        public final Object getItem(int position) {
            return this.getDiary(position);
        }

        /**
         * Indexes straight into the activity's list, so positions must stay below diaries.size(),
         * the count getCellCount reports.
         */
        private DiaryItem getDiary(int position) {
            return this.activity.diaries.get(position);
        }

        public final long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0L;
        }

        @Override
        protected final int getCellCount() {
            return this.activity.diaries.size();
        }

        @Override
        protected final View createCellView(ViewGroup parent) {
            // Each new cell view gets its own holder; bindCellClick is called on it before the
            // holder is attached as its tag.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_photowall_cell, parent, false);
            PhotoWallAdapter.PhotoWallHolder holder = new PhotoWallAdapter.PhotoWallHolder();
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.draweeView);
            this.bindCellClick(view);
            view.setTag(holder);
            return view;
        }

        @Override
        protected final void bindCellView(View view, int position) {
            PhotoWallAdapter.PhotoWallHolder holder = (PhotoWallAdapter.PhotoWallHolder) view.getTag();
            // The position is stored on the holder so that a click on a reused cell reports the
            // item it currently shows.
            holder.position = position;
            DiaryItem diary = this.getDiary(position);
            holder.imageView.setImageURI(Uri.parse(diary.imageUrl));
        }

        @Override
        protected final void onCellClick(View view, int actionId) {
            // Type 0 is passed with the stored position; the activity's item listener uses only
            // the position.
            this.performItemClick(0, ((PhotoWallAdapter.PhotoWallHolder) view.getTag()).position);
        }

        public final class PhotoWallHolder extends CellListHelper.CellHolder {
            private SimpleDraweeView imageView;

            protected PhotoWallHolder() {
            }
        }
    }

}
