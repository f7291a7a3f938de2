/*
 * Shows one discovery article as a list, loaded by the article id from the launching intent. The
 * list header holds the cover, title, author and time, and the footer holds a count. onCreate
 * starts DiscoverPresenter.getGraphicDetail and then inflates the layout, header and footer.
 * Success fills these views, shows the list and hands the items to DiscoverGraphicAdapter, while
 * failure closes the screen. The share button works only once the Discover has loaded.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.framework.callback.RequestCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.DiscoverGraphicAdapter;
import com.zalmetra.mobileshop.model.DiscoverPresenter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.discover.Discover;

import java.util.List;

import app.popup.DialogFactory;

public class DiscoveryDetailGraphicActivity extends BaseActivity implements View.OnClickListener {

    private DiscoverPresenter presenter;

    private String articleId;
    /**
     * Null until the detail callback sets it, and the share handler checks it before use.
     */
    private Discover discover;

    private LoadingView loadingView;

    private TextView titleView;
    private ListView listView;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView authorAvatar;
    private TextView headerTitle;
    private TextView authorName;
    private TextView timeText;
    private TextView countText;
    private DiscoverGraphicAdapter adapter;

    private static void start(Context context, String articleId) {
        Intent intent = new Intent(context, DiscoveryDetailGraphicActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        articleId = getIntent().getStringExtra("article_id");
        // Without an id, the screen closes before any request is made.
        if (TextUtils.isEmpty(articleId)) {
            finish();
            return;
        }
        presenter = new DiscoverPresenter(this);
        final DiscoveryDetailGraphicActivity activity = this;
        presenter.getGraphicDetail(articleId, new RequestCallback<Object[]>() {
            @Override
            public final void onSuccess(String str, Object[] arr) {
                // Index 0 holds the Discover and index 1 holds the raw item list for the adapter.
                activity.discover = (Discover) arr[0];
                List items = (List) arr[1];
                // Writes into the header and footer views bound later in onCreate, so the result
                // has to be delivered after those bindings.
                loadingView.showContent();
                listView.setVisibility(View.VISIBLE);
                coverImage.setImageURI(Uri.parse(discover.image));
                authorName.setText(discover.author);
                timeText.setText(discover.time);
                countText.setText(discover.count);
                headerTitle.setText(discover.title);
                authorAvatar.setImageURI(Uri.parse(discover.avatar));
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(discover.title);
                adapter.setData(items);
            }

            @Override
            public final void onError(NetError netError) {
                activity.finish();
            }
        });

        setContentView(R.layout.activity_discover_detail_graphic);

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setVisibility(View.GONE);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.top_view_share)).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadingView.showLoading();

            }
        });
        listView = (ListView) findViewById(R.id.discover_detail_list);
        // Header and footer are inflated without a parent and then added to the list. They are
        // added before setAdapter, so ListView wraps the adapter with them.
        View headerView = getLayoutInflater().inflate(R.layout.discover_detail_header, null);
        coverImage = (SimpleDraweeView) headerView.findViewById(R.id.discover_detail_image);
        headerTitle = (TextView) headerView.findViewById(R.id.discover_detail_title);
        authorAvatar = (SimpleDraweeView) headerView.findViewById(R.id.discover_detail_author_avatar);
        authorName = (TextView) headerView.findViewById(R.id.discover_detail_author);
        timeText = (TextView) headerView.findViewById(R.id.discover_detail_time);

        View footerView = getLayoutInflater().inflate(R.layout.discover_detail_footer, null);
        countText = (TextView) footerView.findViewById(R.id.discover_detail_count);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // The adapter starts empty until setData runs in the success callback.
        adapter = new DiscoverGraphicAdapter((byte) 0);
        listView.setAdapter(adapter);
        // The whole list, header and footer included, stays hidden until the detail loads.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_share:
                // Share waits for the loaded Discover and needs its share info to be present.
                if (discover == null) {
                    return;
                }
                if (discover.shareInfo != null) {
                    DialogFactory.startShareHalfScreen(this, discover.shareInfo);
                }
                break;
        }
    }
}
