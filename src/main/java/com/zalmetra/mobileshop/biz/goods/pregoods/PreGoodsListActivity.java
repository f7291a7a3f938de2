/*
 * Shows goods that arrive in the launching intent as a list with two goods per row, under a title
 * that also comes from the intent. onCreate reads the "title" string and the "goods_list"
 * parcelable list, and closes the screen at once if the intent or the list is missing. It then
 * groups the goods into left/right pairs, stores them in PreGoodsListAdapter's items list and
 * attaches the adapter to the ListView. The top-bar back view and the system back action both just
 * finish the activity.
 */
package com.zalmetra.mobileshop.biz.goods.pregoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

public class PreGoodsListActivity extends BaseActivity implements View.OnClickListener {
    private PreGoodsListAdapter adapter;
    private String title;
    /**
     * Goods as unparcelled from the intent; onCreate only continues past its checks when this is
     * non-null.
     */
    private ArrayList<SimpleGoods> goodsList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        Intent intent = getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("title");
            this.goodsList = intent.getParcelableArrayListExtra("goods_list");
            // A missing list leaves nothing to pair, so the screen closes. The return also skips
            // all view setup, which would otherwise fail on the null list.
            if (this.goodsList == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        findViewById(R.id.top_view_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.top_view_text)).setText(this.title);

        ListView listView = findViewById(R.id.listview);
        this.adapter = new PreGoodsListAdapter(this);
        List<SimpleGoods> goods = this.goodsList;
        // The activity fills the adapter's list directly, so it is emptied before the pairs are
        // added.
        this.adapter.items.clear();
        int size = goods.size();
        // Pair consecutive goods so that each row shows two of them
        for (int i = 0; i < size; i += 2) {
            SimpleGoods left = goods.get(i);
            SimpleGoods right = null;
            // Example: with 5 goods, i takes the values 0, 2 and 4. The last row pairs goods[4]
            // with null, so the list has 3 rows.
            if (i + 1 < size) {
                right = goods.get(i + 1);
            }
            this.adapter.items.add(new Pair<>(left, right));
        }
        this.adapter.notifyDataSetChanged();
        listView.setAdapter(this.adapter);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
        }

    }
}
