/*
 * Shows one magazine's details and goods list. onCreate sizes the header around the status bar,
 * finds the views, attaches a GoodsAdapter, reads the magazine and goods ids from the intent and
 * starts loadMagazineGoods with a GoodsRequestCallback while the loading view shows. The callback
 * then hides the loading view and calls bindMagazine, or shows a network error. Retry and back
 * clicks both arrive at onClick, which repeats the same request or finishes.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.magazine.protocol.Magazine;

import app.network.magazine.MagazineProtocol;
import app.util3.ViewUtils;

public class MagazineGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView issueView;
    private SimpleDraweeView coverView;
    private TextView descriptionView;
    /**
     * Package-visible, like loadingView, so GoodsRequestCallback can hide it on error.
     */
    View contentContainer;
    private ListView listView;
    private GoodsAdapter adapter;
    private View bgContainer;
    private View goodsTitleView;
    private SimpleDraweeView bgImageView;
    private FrameLayout topContainer;
    private RelativeLayout infoContainer;

    /**
     * Handed to the adapter; being an inner-class instance, it leads back to this activity.
     */
    private GoodsAdapter.GoodsActionListener actionListener = new ActivityGoodsActionListener();

    private MagazineProtocol api;
    LoadingView loadingView;
    private String magazineId;
    private String goodsId;

    /**
     * Runs from the request callback after the views and adapter exist; an empty title or cover
     * URL leaves those views as they were, while an empty issue hides its view.
     */
    static void bindMagazine(MagazineGoodsActivity activity, Magazine magazine) {
        if(!TextUtils.isEmpty(magazine.title)) {
            activity.titleView.setText(magazine.title);
        }
        if(!TextUtils.isEmpty(magazine.issue)) {
            activity.issueView.setVisibility(View.VISIBLE);
            activity.issueView.setText(magazine.issue);
        }else {
            activity.issueView.setVisibility(View.GONE);
        }
        activity.contentContainer.setVisibility(View.VISIBLE);
        activity.bgContainer.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(magazine.coverUrl)) {
            activity.coverView.setImageURI(Uri.parse(magazine.coverUrl));
            // The same cover image also fills the header background.
            activity.bgImageView.setImageURI(Uri.parse(magazine.coverUrl));
        }

        activity.descriptionView.setText(magazine.description);

        activity.goodsTitleView.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.VISIBLE);
        // An empty list shows the placeholder as the list's empty view and skips setGoods, so the
        // adapter keeps whatever it held.
        if (magazine.goodsList.size() == 0) {
            activity.findViewById(R.id.magazine_detail_info_list_empty).setVisibility(View.VISIBLE);
            activity.listView.setEmptyView(activity.findViewById(R.id.magazine_detail_info_list_empty));
        } else {
            activity.adapter.setGoods(magazine.goodsList);
        }
    }

    /**
     * Non-static so getOwner can return the enclosing activity.
     */
    public class ActivityGoodsActionListener implements GoodsAdapter.GoodsActionListener {

        public ActivityGoodsActionListener() {}

        // The activity that owns this listener, used as the context for opening links.
        MagazineGoodsActivity getOwner() {
            return MagazineGoodsActivity.this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_goods);

        api = new MagazineProtocol(this);

        topContainer = (FrameLayout) findViewById(R.id.magazine_detail_info_top);
        infoContainer = (RelativeLayout) findViewById(R.id.magazine_detail_info);


        //重设top_container与info_container的大小
        int fixedHeight = ViewUtils.dpToPxOrZero(getActivity(), 48) + ViewUtils.getStatusBarHeight(getActivity());
        // The top bar is 48 dp plus the status bar height, with the status bar height as top
        // padding so its content sits below it; for example, if 48 dp is 144 px and the status bar
        // 72 px, the bar is 216 px tall. The params type must match the parent layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                fixedHeight);
        layoutParams.rightMargin = ViewUtils.dpToPxOrZero(getActivity(), 20);
        topContainer.setPadding(0, ViewUtils.getStatusBarHeight(getActivity()), 0, 0);
        topContainer.setLayoutParams(layoutParams);

        // The info block is likewise 170 dp plus the status bar height, with LinearLayout params
        // for its parent.
        int fixedInfoHeight = ViewUtils.dpToPxOrZero(getActivity(), 170) + ViewUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams paramsInfoContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                fixedInfoHeight);
        infoContainer.setLayoutParams(paramsInfoContainer);

        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_view_title);
        issueView = (TextView) findViewById(R.id.magazine_detail_issue);
        coverView = (SimpleDraweeView) findViewById(R.id.goods_detail_magazine_cover);
        descriptionView = (TextView) findViewById(R.id.magazine_detail_description);
        bgImageView = (SimpleDraweeView) findViewById(R.id.magazine_detail_info_bg);
        contentContainer = findViewById(R.id.magazine_detail_info_container);
        goodsTitleView = findViewById(R.id.magazine_detail_goods_title);
        bgContainer = findViewById(R.id.magazine_detail_info_bg_container);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter must exist before the request, since bindMagazine passes the goods list to
        // it.
        adapter = new GoodsAdapter(this, actionListener);
        listView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // Retry clicks reach onClick, which tells them apart by the R.id.retry id.
        loadingView.setRetryBtnClick(this);

        // Either extra is null when the intent lacks it; both go to the request unchanged.
        magazineId = getIntent().getStringExtra("magazine_id");
        goodsId = getIntent().getStringExtra("good_id");
        api.loadMagazineGoods(magazineId, goodsId, false, new GoodsRequestCallback(this));
        loadingView.showLoading();
    }

    @Override
    public void onClick(View v) {
        // Retry sends a new request with a fresh callback and shows loading again; back closes the
        // activity.
        int id = v.getId();
        if (id == R.id.retry) {
            api.loadMagazineGoods(magazineId, goodsId, false, new GoodsRequestCallback(this));
            loadingView.showLoading();
        } else if (id == R.id.top_view_back) {
            finish();
        }
    }
}
