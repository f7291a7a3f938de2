/*
 * Shows a guide screen. Tapping the view with id iv opens the multi-photo picker with the topic id
 * and goods received by this screen, then finishes so back does not return to the guide.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.community.activity.MultiSelectPhotoActivity;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

/**
 * 发布引导页
 */
public class DiaryPublishGuideActivity extends BaseActivity2 {

    private String topicId;
    private SimpleGoods goods;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_publish_guide);
        topicId = getIntent().getStringExtra("topic_id");
        goods = getIntent().getParcelableExtra("goods");
        findViewById(R.id.iv).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        MultiSelectPhotoActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("goods", goods);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Only calls the parent finish.
     */
    public void finish() {
        super.finish();
    }

    /**
     * Starts the guide without extras, so topicId and goods are null and the picker receives null
     * for both.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DiaryPublishGuideActivity.class));
    }
}
