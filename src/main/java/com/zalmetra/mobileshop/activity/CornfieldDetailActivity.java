/*
 * Shows one card page, which a CardFragment loads from the page_id extra, under a collapsing app
 * bar whose channel label slides and whose title fades as it collapses. The activity serves as the
 * CardFragmentListener: onDataLoaded stores the page data and applies its theme, and
 * onListScrolled drives the floating cart view and re-expands the bar at the top. The share button
 * uses the stored data, and the floating up button scrolls the fragment.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.cornfield.CardFragment;
import com.zalmetra.mobileshop.protocol.net.CardListInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.FloatCartUpView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.HashMap;

public class CornfieldDetailActivity extends BaseActivity implements CardFragment.CardFragmentListener {

    private TopView topView;
    private AppBarLayout appBar;
    private FloatCartUpView floatCart;
    private TextView channel;
    private CardFragment listFragment;

    /**
     * Read from the page_id, segue and segue_action extras and null when the Intent lacks them;
     * segue is the channel label text, and segue_action is the URI opened when the label is
     * tapped.
     */
    private String pageId;
    private String segue;
    private String segueAction;
    /**
     * Latest page data from onDataLoaded; it is null until the first load, so the share button
     * does nothing before then.
     */
    private CardListInfo data;
    private View statusBarView;
    private View appbarContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cornfield_detail);
        StatusBarUtil.setFullScreenLayout(getWindow());
        final CornfieldDetailActivity activity = this;

        Intent intent = getIntent();
        if (intent != null) {
            pageId = intent.getStringExtra("page_id");
            segue = intent.getStringExtra("segue");
            segueAction = intent.getStringExtra("segue_action");
        }

        statusBarView = findViewById(R.id.statusBarView);

        topView = (TopView) findViewById(R.id.top_view);
        topView.setRightImageVisible(true);
        topView.setRightImageRes(R.drawable.ic_share);
        topView.setBackgroundColor(Color.TRANSPARENT);
        topView.setTitleSize(18);
        topView.setBottomLineVisible(View.GONE);
        topView.setTitleBold(true);

        topView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.data != null && activity.data.share != null) {
                    DialogUtils.showShareDialog(activity.getActivity(), activity.data.share);
                }
            }
        });

        floatCart = (FloatCartUpView) findViewById(R.id.float_cart_view);
        floatCart.setFloatMode(2);
        floatCart.setCartSrc(3);

        floatCart.setUpToTopListener(new FloatCartUpView.UpToTopListener() {
            @Override
            public void onUpToTop() {
                activity.listFragment.scrollToTop();
            }
        });

        floatCart.setCartImageUrl(AppConfig.getInstance().cartImage);
        appbarContent = findViewById(R.id.appbar_content);
        channel = (TextView) findViewById(R.id.channel);
        appBar = (AppBarLayout) findViewById(R.id.appbar);

        channel.setText(segue);
        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openUri(activity.getActivity(), activity.segueAction);
            }
        });

        // An empty segue hides the label and raises the app bar content's minimum height from 80
        // dp to 110 dp.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) segue)) {
            channel.setVisibility(View.GONE);
            appbarContent.setMinimumHeight(UiUtil.dpToPx(CornfieldDetailActivity.this, 110));
        } else {
            channel.setVisibility(View.VISIBLE);
            appbarContent.setMinimumHeight(UiUtil.dpToPx(CornfieldDetailActivity.this, 80));
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; f measures the collapse in units of 30 dp and has no cap. At density
                // 2 with 30 px collapsed, f = 30 / 60 = 0.5: the label moves right by half of
                // (half the screen width − 90 px − half its width), its vertical shift is −height
                // + 10 px, and the title alpha is (40 − 30) / 40 = 0.25, which reaches 0 at 20 dp
                // and turns negative past it.
                float offset = Math.abs(verticalOffset);

                int d = UiUtil.dpToPx(getActivity(), 20);
                float f = offset / UiUtil.dpToPx(getActivity(), 30);
                channel.setTranslationX((UiUtil.getScreenWidth(getActivity()) / 2 - UiUtil.dpToPx(getActivity(), 45) - channel.getWidth() / 2)*f);
                channel.setTranslationY(-(channel.getHeight()) * f * 2 + (UiUtil.dpToPx(getActivity(), 5)));
                float alpha = (d - offset) / d;
                topView.setTitleAlpha(alpha);
            }
        });

        // The fragment is given the page id before it is added to the container.
        listFragment = new CardFragment();
        listFragment.load(pageId, null, null, 0, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, listFragment).commit();
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Analysis.Keys.KEY_SA, Analysis.Keys.prefixProductItem(pageId));
        return map;
    }

    @Override
    public boolean canHandleFragment(CardFragment fragment) {
        return true;
    }

    @Override
    public boolean shouldRetryFragment(CardFragment cardFragment) {
        return false;
    }

    @Override
    public void onDataLoaded(String id, String interfaceUrl, CardListInfo data, boolean isPull) {
        // Kept for the share button; a pull refresh also re-expands the app bar with animation.
        this.data = data;
        if (isPull) {
            appBar.setExpanded(true, true);
        }

        // A light theme gets white top-bar icons and any other theme dark gray; data.theme must be
        // present.
        if (data.theme.isLight) {
            topView.setIconColor(Color.WHITE);
        } else {
            topView.setIconColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        }

        // With a theme background, the app bar takes its color and the status bar view turns
        // transparent; without one, they fall back to the status bar color and white.
        if (data.theme.background != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            appBar.setBackgroundColor(data.theme.background.color);
        } else {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.statusBarColor));
            appBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }

        topView.setTitle(data.title);
    }

    @Override
    public void onListScrolled(LinearLayoutManager layoutManager) {
        // Position 12 is a dead band: above it the floating view slides up, below it the view
        // slides down, and at exactly 12 it keeps its state, so small scrolls around the threshold
        // do not toggle it.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position > 12) {
            floatCart.slideUp();
        } else if (position < 12) {
            floatCart.slideDown();
        }
        // Once the first item is fully in view, the app bar expands again.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            appBar.setExpanded(true, true);
        }
    }

    @Override
    public void onPageChanged(int page) {

    }
}
