/*
 * Shows one magazine and its goods. onCreate binds the views and immediately requests the magazine
 * through MagazineApi, using the "magazine_id" and "good_id" intent extras, while a loading view
 * covers the screen. Success hides the loader and fills the title, issue, cover, description and
 * goods list; failure shows a network error whose retry button routes back through onClick to
 * repeat the same request. Tapping a goods row opens that item's addCartAction.
 */
package com.zalmetra.mobileshop.activity;

import android.net.Uri;
import android.os.Build;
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
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsListAdapter;
import com.zalmetra.mobileshop.profile.MagazineApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.magazine.Magazine;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

public class MagazineGoodsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private SimpleDraweeView coverView;
    private TextView descriptionView;
    private SimpleDraweeView infoBgView;
    private View infoBgContainer;
    private View infoContainer;
    private TextView issueView;
    private ListView goodsList;
    private View goodsTitleView;
    private String goodsId;
    private GoodsListAdapter goodsAdapter;
    private LoadingView loadingView;
    private String magazineId;
    private TextView titleView;
    private MagazineApi pageService;
    private RelativeLayout detailInfo;
    private FrameLayout detailInfoTop;
    /**
     * Given to the adapter in initViews; it opens the tapped item's addCartAction via ActionUtil.
     */
    private GoodsListAdapter.OnGoodsClickListener goodsClickListener = new GoodsClickListener();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_magazine_goods);
        this.pageService = new MagazineApi(this);
        this.initViews();
    }

    private void initViews() {
        this.detailInfoTop = (FrameLayout) this.findViewById(R.id.magazine_detail_info_top);
        this.detailInfo = (RelativeLayout) this.findViewById(R.id.magazine_detail_info);
        // From API 19, the header is sized to sit under the status bar: its height is 48 dp plus
        // the status bar height, and its top padding equals the status bar height so its content
        // starts below the bar. At 2x density with a 48 px status bar, that is 96 + 48 = 144 px
        // high with 48 px padding; the info block likewise grows to 170 dp plus the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // Extend the header below the status bar.
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1,
                    UiUtil.dp2px(this.getActivity(), 48) + UiUtil.getStatusBarHeight(this.getActivity()));
            topParams.rightMargin = UiUtil.dp2px(this.getActivity(), 20);
            this.detailInfoTop.setPadding(0, UiUtil.getStatusBarHeight(this.getActivity()), 0, 0);
            this.detailInfoTop.setLayoutParams(topParams);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1,
                    UiUtil.dp2px(this.getActivity(), 170) + UiUtil.getStatusBarHeight(this.getActivity()));
            this.detailInfo.setLayoutParams(infoParams);
        }
        this.backButton = (ImageView) this.findViewById(R.id.top_view_back);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.top_view_title);
        this.issueView = (TextView) this.findViewById(R.id.magazine_detail_issue);
        this.coverView = (SimpleDraweeView) this.findViewById(R.id.goods_detail_magazine_cover);
        this.descriptionView = (TextView) this.findViewById(R.id.magazine_detail_description);
        this.infoBgView = (SimpleDraweeView) this.findViewById(R.id.magazine_detail_info_bg);
        this.infoContainer = this.findViewById(R.id.magazine_detail_info_container);
        this.goodsTitleView = this.findViewById(R.id.magazine_detail_goods_title);
        this.infoBgContainer = this.findViewById(R.id.magazine_detail_info_bg_container);
        this.goodsList = (ListView) this.findViewById(R.id.listview);
        this.goodsAdapter = new GoodsListAdapter(this, this.goodsClickListener);
        this.goodsList.setAdapter(this.goodsAdapter);
        this.loadingView = (LoadingView) this.findViewById(R.id.loading_view);
        // The retry button uses this activity as its click listener; onClick treats R.id.retry as
        // a reload.
        this.loadingView.setRetryBtnClick(this);
        // Both extras are kept in fields so the retry path can repeat the same request; a missing
        // extra is passed on as null.
        this.magazineId = this.getIntent().getStringExtra("magazine_id");
        this.goodsId = this.getIntent().getStringExtra("good_id");
        this.loadMagazine(this.magazineId, this.goodsId);
        this.loadingView.showLoading();
    }

    private void loadMagazine(final String string, final String string2) {
        this.pageService.fetchMagazine(string, string2, new ResponseCallback() {

            @Override
            public final void onSuccess(String string3, Object object) {
                // The result object is cast to Magazine without a type check, so fetchMagazine has
                // to deliver that type on success.
                Magazine magazine = (Magazine) object;
                MagazineGoodsActivity.this.loadingView.hide();
                MagazineGoodsActivity.this.showMagazine(magazine);
            }

            @Override
            public final void onError(String string3, NetError netError) {
                MagazineGoodsActivity.this.loadingView.showNetworkError();
                // Hiding the info container leaves only the error state of the loading view
                // visible.
                MagazineGoodsActivity.this.infoContainer.setVisibility(8);
            }
        });
    }

    private void showMagazine(Magazine magazine) {
        // An empty title leaves whatever the title view already shows.
        if (!TextUtils.isEmpty(magazine.title)) {
            this.titleView.setText(magazine.title);
        }
        // The issue line is hidden rather than left blank when there is no issue text.
        if (!TextUtils.isEmpty(magazine.issue)) {
            this.issueView.setVisibility(0);
            this.issueView.setText(magazine.issue);
        } else {
            this.issueView.setVisibility(8);
        }
        this.infoContainer.setVisibility(0);
        this.infoBgContainer.setVisibility(0);
        // One cover URL feeds both the cover image and the info background image; without a URL,
        // neither is loaded.
        if (!TextUtils.isEmpty(magazine.coverUrl)) {
            this.coverView.setImageURI(Uri.parse(magazine.coverUrl));
            this.infoBgView.setImageURI(Uri.parse(magazine.coverUrl));
        }
        this.descriptionView.setText(magazine.description);
        this.goodsTitleView.setVisibility(0);
        this.goodsList.setVisibility(0);
        // An empty goods list shows the placeholder view and registers it as the list's empty
        // view; the adapter only receives goods when there is at least one.
        if (magazine.goods.size() == 0) {
            this.findViewById(R.id.magazine_detail_info_list_empty).setVisibility(0);
            this.goodsList.setEmptyView(this.findViewById(R.id.magazine_detail_info_list_empty));
        } else {
            this.goodsAdapter.setGoods(magazine.goods);
        }
    }

    @Override
    public void onClick(View view) {
        // Back finishes and any other id returns, but R.id.retry has no body, so it falls out of
        // the switch into the reload below. That reload repeats the original request and shows the
        // loader again.
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.top_view_back: {
                this.finish();
                return;
            }
            case R.id.retry: 
        }
        this.loadMagazine(this.magazineId, this.goodsId);
        this.loadingView.showLoading();
    }

    public final class GoodsClickListener implements GoodsListAdapter.OnGoodsClickListener {
        private MagazineGoodsActivity activity = MagazineGoodsActivity.this;

        @Override
        public final void onGoodsClick(SimpleGoods simpleGoods) {
            ActionUtil.openUri(this.activity, simpleGoods.addCartAction);
        }
    }

}
