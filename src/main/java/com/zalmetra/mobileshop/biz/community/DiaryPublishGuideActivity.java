/*
 * Shows a dialog-styled guide screen that forwards its topic_id and goods extras unchanged to
 * SelectOrTakePhotoActivity when the image view is tapped, then closes.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

@Deprecated
public class DiaryPublishGuideActivity extends DialogCenterActivity {
    private String topicId;
    private SimpleGoods goods;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_diary_publish_guide);
        this.topicId = getIntent().getStringExtra("topic_id");
        // Either extra may be absent, which leaves the field null, and it is then forwarded as
        // null.
        this.goods = (SimpleGoods) getIntent().getParcelableExtra("goods");
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectOrTakePhotoActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("goods", goods);
                startActivity(intent);
                // Finishing after the launch keeps the guide from showing again when the user
                // backs out of photo selection.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
