/*
 * Shows a list of help articles, with a loading view covering the wait. onCreate sets up the views
 * and adapter, then starts the load with helpCallback. On success the callback shows the list and
 * fills the adapter; on failure it switches the loading view to its network-error state. The retry
 * button shows loading again and reruns the same load. Tapping a row opens a web page built from
 * that row's label.
 */
package com.zalmetra.mobileshop.biz.help;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.net.callback.RequestCallback2;
import notice.RequestError;
import helpdata.HelpDataLoader;
import app.links.ShareLinks;
import app.model.postref.PostRef;
import app.settings.SettingsAdapter;

public class HelpActivity extends BaseActivity {
    private LoadingView loadingView;
    private HelpDataLoader dataLoader;
    private ListView helpList;
    private SettingsAdapter helpAdapter;
    /**
     * On success the list shows. The adapter must already exist, because the callback calls
     * helpAdapter directly.
     */
    private RequestCallback2<List<PostRef>> helpCallback = new RequestCallback2<List<PostRef>>(this) {
        @Override
        public void onSuccess(@Nullable String tip, boolean noMoreData, List<PostRef> data) {
            HelpActivity.this.helpList.setVisibility(View.VISIBLE);
            HelpActivity.this.loadingView.hide();
            // The adapter receives a new list holding the elements of data, not data itself.
            HelpActivity.this.helpAdapter.setItems(new ArrayList<>(data));
            // SettingsAdapter.setItems does not refresh the list itself.
            HelpActivity.this.helpAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(@Nullable String tip, RequestError error) {
            // The loading view's retry button loads again with this same callback.
            HelpActivity.this.loadingView.showNetworkError();
        }
    };

    /**
     * Finds the tapped row's item in the adapter by position and uses its label to build the
     * article URL that ShoppingWebActivity opens.
     */
    public static void onHelpItemClick(HelpActivity activity, AdapterView parent, View view, int position, long id) {

        ShoppingWebActivity.start2(activity, ShareLinks.buildArticleUrl(activity.helpAdapter.getItemAt(position).label), false);
    }

    public static void onRetryClick(HelpActivity activity, View v) {
        activity.loadingView.showLoading();
        activity.dataLoader.load(activity.helpCallback);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.help);
        loadingView = this.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(view -> onRetryClick(this, view));
        loadingView.showLoading();

        helpList = this.findViewById(R.id.help_list);
        // The list takes no space while loading.
        this.helpList.setVisibility(View.GONE);

        this.helpAdapter = new SettingsAdapter();
        this.helpList.setAdapter(this.helpAdapter);
        this.helpList.setOnItemClickListener((parent, view, position, id) -> onHelpItemClick(this, parent, view, position, id));

        // Loading starts only after the views and the adapter that the callback touches have been
        // created.
        this.dataLoader = new HelpDataLoader(this);
        this.dataLoader.load(this.helpCallback);
    }

}
