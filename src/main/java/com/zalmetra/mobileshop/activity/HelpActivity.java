/*
 * Lists help topics fetched from the network and opens the chosen one in the in-app web page.
 * HelpRequest.loadHelpList is called on create and on retry with the same callback field. Its
 * success path fills HelpAdapter and swaps the loading view for the list. On click, items are read
 * back from the adapter by position.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.UrlConfig;
import com.zalmetra.mobileshop.adapter.HelpAdapter;
import com.zalmetra.mobileshop.profile.HelpRequest;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.common.HelpItem;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {
    private HelpAdapter adapter;
    private LoadingView loadingView;
    private HelpRequest request;
    private ListView listView;

    public static void start(Activity activity) {
        Intent intent=new Intent(activity,HelpActivity.class);
        ArrayList<String> helpItems=new ArrayList<String>();
        intent.putStringArrayListExtra("data",helpItems);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        ((TextView)findViewById(R.id.top_view_text)).setText(getString(R.string.help));
        ((ImageView)findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView=(LoadingView)findViewById(R.id.loading_view);
        // Retry shows the spinner again before it reissues the same request with the same
        // callback.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                request.loadHelpList(callback);
            }
        });
        loadingView.showLoading();
        listView=(ListView)findViewById(R.id.help_list);
        // The list stays hidden until showItems reveals it after a successful load.
        listView.setVisibility(View.GONE);
        adapter=new HelpAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's relative path is turned into a full address by UrlConfig.buildUrl
                // before the web screen opens.
                String url= UrlConfig.buildUrl(adapter.getHelpItem(position).path);
                ShoppingWebActivity.start(HelpActivity.this,url);
            }
        });
        request=new HelpRequest(this);
        request.loadHelpList(callback);
    }

    /**
     * This is a field initializer, so it already exists when onCreate issues the first request.
     */
    private ResponseCallback callback=new ResponseCallback<List<HelpItem>>() {
        @Override
        public void onSuccess(String callFunction, List<HelpItem> result) {
            showItems(result);
        }

        @Override
        public void onError(String callFunction, NetError error) {

        }

        private void showItems(List<HelpItem> helpItems) {
            listView.setVisibility(View.VISIBLE);
            loadingView.hide();
            // The raw cast requires the request to deliver an ArrayList.
            adapter.setData((ArrayList)helpItems);
        }
    };
}
