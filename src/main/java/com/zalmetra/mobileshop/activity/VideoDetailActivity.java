/*
 * Shows one video's detail page: a player widget on top and a paged list of related videos below,
 * both fed by VideoDetailLoader. Callers open it through start, which packs a VideoInfo and a
 * continue-playback flag into the Intent. onCreate reads them back, closes at once when the
 * VideoInfo is missing, and requests the detail. A successful detail replaces videoInfo, updates
 * the widget, hands the response to the adapter and then requests the first list page. Tapping a
 * list item swaps videoInfo and runs the same detail-then-list sequence. The widget is paused,
 * stopped and ended as the activity pauses, stops and is destroyed.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.VideoListAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.VideoDetailLoader;
import com.zalmetra.mobileshop.module.view.VideoDetailWidget;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.video.VideoDetailResponse;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.HashMap;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseActivity3 implements View.OnClickListener {
    /**
     * Player widget, fed through startPlay, play and setVideoInfo and driven by the lifecycle
     * callbacks and the back key; it stays null when onCreate returns early.
     */
    private VideoDetailWidget detailWidget;
    /**
     * Created lazily by whichever of loadDetail or loadVideos runs first, then shared by both.
     */
    private VideoDetailLoader detailLoader;
    private WDPullRefreshRecyclerView recyclerView;
    private VideoListAdapter adapter;

    LoadingView loadingView;

    /**
     * Video currently shown. It is replaced by a tapped list item and again by each detail
     * response, and read for its id by the retry, load-more and analytics paths.
     */
    private VideoInfo videoInfo;
    private boolean continuePlay; //从上个页面继续播放


    /**
     * The extra keys here must match the ones read in onCreate; the VideoInfo travels as a
     * Parcelable.
     */
    public static void start(Context context, VideoInfo videoInfo, boolean continuePlay) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("video_info", videoInfo);
        intent.putExtra("video_continue", continuePlay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.initWindow(this.getWindow());

        Intent intent = getIntent();
        videoInfo = intent.getParcelableExtra("video_info");
        // A missing extra reads as false, which is treated as a fresh entry.
        continuePlay = intent.getBooleanExtra("video_continue", false);

        // Every later step reads videoInfo, so the page closes without binding views; this is why
        // the lifecycle methods below check detailWidget for null.
        if (videoInfo == null) {
            finish();
            return;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
        }

        findViewById(R.id.back).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.video_loading_view);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        // Retry re-requests the detail for the current videoInfo, which by then may be a list item
        // the user tapped rather than the launch video.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail(videoInfo.videoId);
                loadingView.showLoading();
            }
        });

        detailWidget = (VideoDetailWidget) findViewById(R.id.video_widget);
        detailWidget.startPlay(videoInfo, continuePlay);
        // Playback starts here only on a fresh entry whose url gives false from
        // anetwork.channel.h.CommonUtils.isEmpty; otherwise it starts in loadDetail once the response arrives, or
        // is left to the continued state.
        if (!continuePlay && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) videoInfo.url)) {
            detailWidget.play(false);
        }

        recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        // Pull-to-refresh is off and only load-more is used; its enabled state is set from each
        // page's size in bindVideos.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setRefreshLister(new PullRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadVideos(videoInfo.videoId, true);
            }
        });

        adapter = new VideoListAdapter(this);
        // Tapping a related video reuses this activity. The widget restarts on the tapped info
        // without continuation, the list is hidden behind the loading view, and a fresh detail
        // request follows; only its success callback shows the list again.
        adapter.setOnVideoClickListener(new VideoListAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(VideoInfo info) {
                videoInfo = info;
                detailWidget.startPlay(videoInfo, false);
                detailWidget.play(false);
                loadingView.showLoading();
                recyclerView.setVisibility(View.GONE);
                loadDetail(videoInfo.videoId);
            }
        });
        recyclerView.setAdapter(adapter);

        loadDetail(videoInfo.videoId);

        // Runs after the request is sent and puts the page into its loading state until onSuccess
        // or onError replaces it.
        refreshVisibility();
    }


    /**
     * Both branches show loading and hide the list. They differ only in the player widget, which
     * stays hidden while isEmpty holds for the url so that loadDetail can reveal it once the
     * detail supplies one.
     */
    private void refreshVisibility() {
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) videoInfo.url)) {
            detailWidget.setVisibility(View.GONE); //隐藏控件
            recyclerView.setVisibility(View.GONE); //隐藏刷新加载
            loadingView.showLoading(); //显示加载条
        } else {
            detailWidget.setVisibility(View.VISIBLE); //显示控件
            loadingView.showLoading(); //显示加载条
            recyclerView.setVisibility(View.GONE); //隐藏刷新加载
        }
    }

    /**
     * On success the whole page is rebuilt from the response; on error the widget is left as it is
     * and the network error view is shown, whose retry calls back into this method.
     */
    private void loadDetail(final String videoId) {
        if (detailLoader == null)
            detailLoader = new VideoDetailLoader(this);
        detailLoader.getVideoDetail(videoId, new ResponseCallback() {
            @Override
            public void onSuccess(String key, Object object) {
                VideoDetailResponse response = (VideoDetailResponse) object;
                //视频加载
                if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) videoInfo.url)) {
                    // The entry had no url, so playback could not start in onCreate; it starts
                    // here with the response's info, and the hidden widget is made visible.
                    videoInfo = response.videoInfo;
                    detailWidget.startPlay(videoInfo, continuePlay);
                    detailWidget.play(false);
                    detailWidget.setVisibility(View.VISIBLE); //显示控件
                }

                // videoInfo is replaced on every success, so later retries and load-more use the
                // id the server returned.
                videoInfo = response.videoInfo;
                detailWidget.setVideoInfo(response.videoInfo);
                adapter.setVideoDetail(response);
                // Each detail is followed by a first-page list request, which replaces the
                // adapter's videos through setVideos rather than appending.
                loadVideos(videoInfo.videoId, false);
                // Returns to the top so a newly tapped video's detail is seen from the start of
                // the list.
                recyclerView.getRecyclerView().scrollToPosition(0);
                loadingView.hideLoading();
                recyclerView.setVisibility(View.VISIBLE); //显示刷新加载
            }

            @Override
            public void onError(String key, NetError error) {
                loadingView.showNetworkError();
            }
        });
    }

    private void loadVideos(final String videoId, final boolean loadMore) {
        if (detailLoader == null)
            detailLoader = new VideoDetailLoader(this);
        // Pages hold 20 items; a first load asks for page 1, and load-more asks for the loaded
        // count / 20 + 1; for example 40 loaded gives page 3, and 45 loaded also gives page 3.
        int pageNumber = loadMore ? adapter.getVideos().size() / 20 + 1 : 1;
        detailLoader.getVideoList(videoId, pageNumber, new ResponseCallback() {
            @Override
            public void onSuccess(String key, Object object) {
                bindVideos((List<VideoInfo>) object);
            }

            @Override
            public void onError(String key, NetError error) {
                // Only the loading footer stops on failure; items already shown stay, and
                // load-more keeps its previous state.
                recyclerView.stopLoading();
            }

            // A first page replaces the adapter's list and a later page appends to it. Load-more
            // stays enabled only when a full page came back: 20 items enable it, while 7 items
            // disable it.
            private void bindVideos(List<VideoInfo> videos) {
                if (!loadMore) {
                    adapter.setVideos(videos);
                } else {
                    adapter.addVideos(videos);
                }
                recyclerView.stopLoading();

                if (videos.size() < 20) {
                    recyclerView.setPullLoadEnable(false);
                } else {
                    recyclerView.setPullLoadEnable(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // handleBack returning true means the widget consumed the key, and the activity stays
        // open.
        if (!detailWidget.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, stop and destroy map one to one onto pausePlay, stopPlay and onPlayEnd on the
        // widget.
        if (detailWidget != null)
            detailWidget.pausePlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (detailWidget != null)
            detailWidget.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailWidget != null)
            detailWidget.onPlayEnd();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        // Analytics source map with a single key; an empty id is used when videoInfo is null, as
        // on the early-finish path.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixVd(videoInfo != null ? videoInfo.videoId : ""));
        return hashMap;
    }
}
