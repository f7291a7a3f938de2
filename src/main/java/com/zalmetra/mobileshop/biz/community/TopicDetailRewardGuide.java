/*
 * Guide screen that TopicDetailActivity opens on the first detail load: tapping the image opens
 * the card list and closes the guide, and the close icon just closes it.
 */
package com.zalmetra.mobileshop.biz.community;

import android.os.Bundle;
import android.view.View;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity;

public class TopicDetailRewardGuide extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_reward_guide);

        // finish() runs right after the card list launches, so the guide doesn't remain behind it.
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardListActivity.launch(getActivity(), "786");
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
