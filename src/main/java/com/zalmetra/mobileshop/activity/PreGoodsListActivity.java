/*
 * Displays a titled, read-only list of goods passed in the intent as "title" and "goods_list",
 * using GoodsListAdapter2 in a ListView. The top back button and the system back key both simply
 * finish the screen.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsListAdapter2;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import java.util.ArrayList;

public class PreGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    private ArrayList<SimpleGoods> goodsList;
    private GoodsListAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        readIntent();
        initView();
    }

    /**
     * If the extras are absent, title and goodsList stay null and are passed on as null to the
     * title view and the adapter.
     */
    private void readIntent() {
        Intent i = getIntent();
        if (i != null) {
            title = i.getStringExtra("title");
            goodsList = i.getParcelableArrayListExtra("goods_list");
        }
    }

    private void initView() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText(title);

        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new GoodsListAdapter2();
        // The list is handed over once here and is never refreshed afterwards.
        adapter.setData(goodsList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of relying on the default back handling.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_view_back) {
            finish();
        }
    }
}
