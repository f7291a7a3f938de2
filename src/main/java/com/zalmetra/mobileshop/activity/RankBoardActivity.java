/*
 * Shows a rank board for one selected id and type, both read from the launching intent. onCreate
 * binds the app bar, header, background image, gradient and list, then asks SelectedApi for the
 * detail. RankBoardCallback fills those views on success or switches the loading view to a network
 * error, and the error's retry button calls requestDetail to ask again. Scrolling the app bar
 * fades the logo title. The title, loading, header, background, gradient and adapter fields are
 * package-private because RankBoardCallback writes to them directly.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.rank.RankBoardListAdapter;
import com.zalmetra.mobileshop.biz.rank.widget.RankBoardHeadView;

import java.util.HashMap;

import app.selected.network.SelectedApi;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

public class RankBoardActivity extends PopBottomActivity implements View.OnClickListener {
    RankBoardListAdapter adapter;

    private SelectedApi api;
    TextView titleView;

    LoadingView loadingView;

    private AppBarLayout appBarLayout;
    private ImageView logoTitleView;
    RankBoardHeadView headView;
    NetImageView bgImageView;
    View gradientView;
    private WDPullRefreshRecyclerView listView;

    private String selectedId;
    private String type;

    /**
     * Static helper so the anonymous retry listener can repeat the request with the stored
     * selected id and type; each call gets a fresh RankBoardCallback.
     */
    static void requestDetail(RankBoardActivity rankBoardActivity) {
        rankBoardActivity.api.getSelectedDetailV2(rankBoardActivity.selectedId, rankBoardActivity.type, new RankBoardCallback(rankBoardActivity));
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sa", Analysis.AnalysisEncoder.toKeyF(this.selectedId));
        return hashMap;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, in onCreate.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_board);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        this.api = new SelectedApi(this);
        // Either extra may be null; it goes to the request as is, with no check.
        this.selectedId = getIntent().getStringExtra("selected_id");
        this.type = getIntent().getStringExtra("type");
        this.appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.logoTitleView = (ImageView) findViewById(R.id.select_logo_title);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankBoardActivity.this.loadingView.showLoading();
                RankBoardActivity.requestDetail(RankBoardActivity.this);
            }
        });
        this.headView = (RankBoardHeadView) findViewById(R.id.board_top_view);
        this.bgImageView = (NetImageView) findViewById(R.id.board_bg_img);
        this.gradientView = findViewById(R.id.gradient);
        findViewById(R.id.back).setOnClickListener(this);
        this.listView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        this.adapter = new RankBoardListAdapter(this);
        this.listView.setAdapter(this.adapter);
        // Pull-to-refresh is off, so the loading view's retry button is the only reload path here.
        this.listView.setPullRefreshEnable(false);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha falls in a straight line from 1 at offset 0 to 0 once the bar has moved
                // 200dp. For example, an offset of -100dp gives 1 - 100/200 = 0.5.
                float alpha = 1.0f - (((float) Math.abs(verticalOffset)) / ((float) ViewUtils.dpToPxOrZero(RankBoardActivity.this.getActivity(), 200)));
                RankBoardActivity.this.logoTitleView.setAlpha(alpha);
            }
        });
        this.listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }
            }
        });
        // Starts the first load; the spinner stays up until RankBoardCallback hides it or shows
        // the network error.
        this.api.getSelectedDetailV2(this.selectedId, this.type, new RankBoardCallback(this));
        this.loadingView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume rather than once in onCreate, so it is set again when the user
        // comes back from another screen.
        StatusBarUtils.setStatusBarDarkMode(getWindow(), false);
    }
}
