package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;

import app.community2.TopicDetail;

/**
 * One topic cell of the community guide grid: the topic's picture and title, and a check box that
 * tells the listener when the topic is picked or dropped.
 */
public class TopicGuideItem extends LinearLayout {

    public interface GuideCheckListener {
        void onItemChecked(TopicDetail topic, CompoundButton button, boolean checked);
    }

    private final NetImageView imageView;
    private final TextView titleView;
    private final CheckBox checkBox;
    private TopicDetail topic;

    public TopicGuideItem(Context context, GuideCheckListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        FrameLayout imageFrame = new FrameLayout(context);
        imageView = new NetImageView(context, null);
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(size, size));
        checkBox = new CheckBox(context);
        // every topic of the guide starts chosen, as the guide counts them
        checkBox.setChecked(true);
        imageFrame.addView(checkBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(imageFrame, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> checkBox.toggle());
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null && topic != null) {
                listener.onItemChecked(topic, button, checked);
            }
        });
    }

    /** Shows the topic's picture; the cell belongs to this topic from now on. */
    public void setImageDrawable(TopicDetail topic) {
        this.topic = topic;
        imageView.setImageURI(topic.photo == null ? null : topic.photo.imgMiddle);
    }

    public void setTitle(TopicDetail topic) {
        this.topic = topic;
        titleView.setText(topic.topicTitle);
    }
}
