/*
 * A screen that plays the video passed in the "video_info" intent extra, then loads its details
 * and a paged list of related videos through one lazily created VideoProtocol. If the extra is
 * missing, the screen closes at once. Tapping a related video replaces videoInfo, restarts the
 * player widget with it, hides the list and reloads the details. The retry and load-more handlers
 * read the current videoInfo, so they follow that switch. Activity lifecycle events are forwarded
 * to the player widget.
 */
package com.zalmetra.mobileshop.biz.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.network.video.VideoProtocol;
import app.util3.StatusBarUtils;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoDetailWidget;
import com.zalmetra.mobileshop.biz.video.adapter.VideoDetailAdapter;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import text.StringUtils;

import java.util.HashMap;

public class VideoDetailActivity extends PopBottomActivity implements View.OnClickListener {
    public static final int INITIAL_PAGE = 0;

    VideoInfo videoInfo;
    LoadingView loadingView;
    VideoDetailWidget detailWidget;
    WDPullRefreshRecyclerView recyclerView;
    VideoDetailAdapter adapter;

    private VideoProtocol presenter;

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<>();
        // The id is left empty when videoInfo is null. For example, id "123" gives "vd:123", and a
        // missing video gives "vd:".
        src.put("sa", "vd:" + (videoInfo != null? videoInfo.videoId : ""));
        return src;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.BLACK);
        }
        StatusBarUtils.setStatusBarDarkMode(getWindow(), true);
        // This must come before any view setup, because the listeners below dereference
        // videoInfo.videoId.
        videoInfo = getIntent().getParcelableExtra("video_info");
        if (videoInfo == null) {
            // finish() does not end onCreate, so the return is needed to skip setup that would
            // dereference the null videoInfo.
            finish();
            return;
        }

        findViewById(R.id.back).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever video is current, which may be a related video picked
                // after launch.
                loadDetail(VideoDetailActivity.this, videoInfo.videoId);
                loadingView.showLoading();
            }
        });

        detailWidget = (VideoDetailWidget) findViewById(R.id.video_widget);
        detailWidget.play(videoInfo);

        recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        // Pull-to-refresh is off and onRefresh is empty, so the list only grows through load-more.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setRefreshLister(new LoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // append is true, so each load-more adds the next page.
                loadList(VideoDetailActivity.this, videoInfo.videoId, true);
            }
        });
        adapter = new VideoDetailAdapter(this);
        adapter.setClickListener(new VideoDetailAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(VideoInfo info) {
                // videoInfo is replaced before loading, so later retries and load-more requests
                // use the new id.
                videoInfo = info;
                detailWidget.play(videoInfo);
                loadingView.showLoading();
                recyclerView.setVisibility(View.GONE);
                loadDetail(VideoDetailActivity.this, videoInfo.videoId);
            }
        });
        recyclerView.setAdapter(adapter);
        loadDetail(this, videoInfo.videoId);

        // Both branches show the loading view and hide the list. The player widget is hidden only
        // when the video has no url.
        if (StringUtils.isEmpty(videoInfo.url)) {
            detailWidget.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingView.showLoading();
        } else {
            detailWidget.setVisibility(View.VISIBLE);
            loadingView.showLoading();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both loaders share one presenter, created on the first call from either, and each request
     * gets its own callback bound to the activity.
     */
    static void loadDetail(VideoDetailActivity activity, String videoId) {
        if (activity.presenter == null) {
            activity.presenter = new VideoProtocol(activity);
        }
        activity.presenter.loadVideoDetail(videoId, new VideoDetailCallback(activity));
    }

    static void loadList(VideoDetailActivity activity, String videoId, boolean append) {
        if (activity.presenter == null) {
            activity.presenter = new VideoProtocol(activity);
        }
        // pages hold 20 videos each
        int pageIndex = activity.adapter.getVideos().size() / 20 + 1;
        // The page is one-based and derived from the count already held. For example, 0 videos
        // gives page 1, 20 gives page 2, and 45 gives 45/20+1 = 3.
        activity.presenter.loadRelatedVideos(videoId, pageIndex, new VideoListCallback(activity, append));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detailWidget != null) {
            detailWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailWidget != null) {
            detailWidget.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (detailWidget != null) {
            // Stopping pauses the widget just as onPause does.
            detailWidget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that finished in onCreate before the widget was
        // assigned.
        if (detailWidget != null) {
            detailWidget.onDestroy();
        }
    }
}
