/*
 * Full-screen ranking board screen: onCreate reads the selected_id and type extras, wires the
 * views, and calls load, which asks SelectedApi for the board and passes the reply to
 * RankBoardDataCallback. That callback fills the package-visible views and adapter declared here,
 * so all of them are assigned in onCreate before load is first called. The title logo fades as the
 * app bar collapses, and the app bar opens again when the list comes to rest at its top. On a
 * network error the loading view offers a retry that reloads.
 */
package com.zalmetra.mobileshop.biz.rank;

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
import com.zalmetra.mobileshop.biz.rank.widget.RankBoardHeadView;

import java.util.HashMap;

import app.selected.network.SelectedApi;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

public class RankBoardActivity extends PopBottomActivity implements View.OnClickListener {
    private SelectedApi presenter;
    /**
     * The package-visible fields from here on are written by RankBoardDataCallback when the data
     * arrives.
     */
    RankBoardListAdapter adapter;
    private WDPullRefreshRecyclerView listView;
    private String selectedId;
    private String type;
    TextView titleView;
    private ImageView titleLogo;
    RankBoardHeadView headView;
    LoadingView loadingView;
    NetImageView bgImage;
    View gradientView;
    private AppBarLayout appBar;

    /**
     * Each call sends a fresh request with a new callback; it runs on first open and on every
     * retry.
     */
    private void load() {
        presenter.getSelectedDetailV2(selectedId, type, new RankBoardDataCallback(this));
    }

    /**
     * Analytics source parameters: the selected id, passed through Analysis.KeyWrapper.toKeyF,
     * under the key sa.
     */
    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<>();
        src.put("sa", Analysis.KeyWrapper.toKeyF(selectedId));
        return src;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_board);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        presenter = new SelectedApi(this);
        selectedId = getIntent().getStringExtra("selected_id");
        type = getIntent().getStringExtra("type");

        appBar = findViewById(R.id.app_bar);
        titleView = findViewById(R.id.title);
        titleLogo = findViewById(R.id.select_logo_title);
        loadingView = findViewById(R.id.loading);
        // Retry shows the spinner again before reloading; RankBoardDataCallback then hides it or
        // shows the error again.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading();
                load();
            }
        });
        headView = findViewById(R.id.board_top_view);
        bgImage = findViewById(R.id.board_bg_img);
        gradientView = findViewById(R.id.gradient);
        findViewById(R.id.back).setOnClickListener(this);
        listView = findViewById(R.id.wdListView);
        adapter = new RankBoardListAdapter(this);
        listView.setAdapter(adapter);
        // Pull-to-refresh is off, so the only way to reload is the retry button.
        listView.setPullRefreshEnable(false);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset是负数，所以要取反
                float alpha = 1.0f - (float) (Math.abs(verticalOffset)) / (float) ViewUtils.dpToPxOrZero(getActivity(), 200);
                titleLogo.setAlpha(alpha);
            }
        });

        listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // When scrolling stops with the first item fully visible, the app bar is
                    // expanded with animation so the header is not left collapsed above the top of
                    // the list.
                    if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                        appBar.setExpanded(true, true);
                    }
                }
            }
        });

        // The spinner is shown just after the request is sent and stays until the callback hides
        // it or shows the network error.
        load();
        loadingView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, not only once in onCreate.
        StatusBarUtils.setStatusBarDarkMode(getWindow(), false);
    }
}
