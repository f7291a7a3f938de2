/*
 * Shows a ranking board screen. onCreate reads a selected id and a board type from the launching
 * intent and requests the board detail through SelectedApi. RankBoardLoadCallback receives the
 * answer and fills the background image, top view, list adapter, title and gradient through the
 * activity's package-visible view fields. A loading view covers the content until the callback
 * hides it or switches it to a network error, and its retry button repeats the request through
 * loadData. Collapsing the app bar fades the logo title.
 */
package com.zalmetra.mobileshop.biz.rankboard;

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
    /**
     * Both values come from intent extras in onCreate and go unchanged into every detail request;
     * either is null when its extra is absent.
     */
    private String selectedId;
    private String boardType;

    LoadingView loadingView;
    TextView titleView;
    private ImageView selectLogoTitle;

    private AppBarLayout appBar;
    RankBoardListAdapter adapter;
    private WDPullRefreshRecyclerView recyclerView;
    NetImageView boardBgImg;
    RankBoardHeadView boardTopView;
    View gradientView;
    private SelectedApi loader;
    /**
     * Repeats the detail request with a new callback each time; it needs onCreate to have set
     * loader, selectedId and boardType first.
     */
    static void loadData(RankBoardActivity activity) {
        activity.loader.getSelectedDetailV2(activity.selectedId, activity.boardType, new RankBoardLoadCallback(activity));
    }

    @Override
    public HashMap<String, String> getSrc() {
        // Analytics source parameters for this screen: one "sa" entry holding the selected id
        // after Analysis.KeyWrapper.toKeyF.
        HashMap<String, String> map = new HashMap<>();
        map.put("sa", Analysis.KeyWrapper.toKeyF(selectedId));
        return map;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any other id is ignored.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_board);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        // The loader has to exist before the retry listener or the first request can use it.
        loader = new SelectedApi(this);
        selectedId = getIntent().getStringExtra("selected_id");
        boardType = getIntent().getStringExtra("type");
        appBar = findViewById(R.id.app_bar);
        titleView = findViewById(R.id.title);
        selectLogoTitle = findViewById(R.id.select_logo_title);
        loadingView = findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown again before re-requesting so the error state does not stay
                // up while the call runs.
                loadingView.showLoading();
                loadData(RankBoardActivity.this);
            }
        });
        boardTopView = findViewById(R.id.board_top_view);
        boardBgImg = findViewById(R.id.board_bg_img);
        gradientView = findViewById(R.id.gradient);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = findViewById(R.id.wdListView);
        adapter = new RankBoardListAdapter(this);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, data loads only here in onCreate or through the retry button.
        recyclerView.setPullRefreshEnable(false);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade the logo title out over the first 200dp of collapse
                float abs = (1 - (Math.abs(verticalOffset) / (float) ViewUtils.dpToPxOrZero(getActivity(), 200)));
                // verticalOffset is 0 when fully expanded and grows negative as the bar collapses;
                // at a density where 200dp is 600px, an offset of -300 gives 1 - 300/600 = 0.5.
                selectLogoTitle.setAlpha(abs);
            }
        });
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                     int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }
            }
        });
        // The first request is made here, and the loading view stays up until the callback hides
        // it or shows the error.
        loader.getSelectedDetailV2(selectedId, boardType, new RankBoardLoadCallback(this));
        loadingView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume rather than once, so dark mode is set off again whenever the
        // screen returns to the front.
        StatusBarUtils.setStatusBarDarkMode(getWindow(), false);
    }
}
