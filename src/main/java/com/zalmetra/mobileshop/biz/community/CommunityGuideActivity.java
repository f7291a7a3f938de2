/*
 * Picker screen that loads guide topics into a grid of check items and lets the user join the
 * chosen ones. onCreate wires the views and starts the load. ChoiceLoadCallback then fills topics,
 * the adapter and selectedIds, and onItemChecked keeps selectedIds and the confirm bar in step
 * with each check. Tapping the confirm bar sends the selected ids to joinTopics when the user is
 * logged in, or opens login otherwise. choiceText, adapter, topics and selectedIds are
 * package-private and are written by ChoiceLoadCallback.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.TopicGuideItem;

import app.community2.TopicDetail;
import app.security.ToastUtils2;
import app.login.listeners.UserSession;

import community.CommunityApi;

import java.util.ArrayList;
import java.util.List;

public class CommunityGuideActivity extends BaseActivity implements TopicGuideItem.GuideCheckListener, View.OnClickListener {
    private ImageView arrowView;
    private View bottomLine;
    TextView choiceText;
    private RelativeLayout confirmBar;
    GuideAdapter adapter;
    private GridView guideGrid;
    private LoadingView loadingView;
    /**
     * Replaced by ChoiceLoadCallback with the loaded list. Its size is the total shown in the
     * count text.
     */
    List<TopicDetail> topics;
    /**
     * Ids currently checked. It starts with every loaded id, then changes one id at a time in
     * onItemChecked. Being a plain list, remove drops a single matching entry.
     */
    List<String> selectedIds;
    private CommunityApi presenter;

    /**
     * Grid adapter that renders each TopicDetail as a TopicGuideItem and passes each item the
     * activity as its check listener.
     */
    class GuideAdapter extends BaseAdapter {
        private TopicGuideItem.GuideCheckListener listener;
        private List<TopicDetail> items = new ArrayList();

        public GuideAdapter(Context context, TopicGuideItem.GuideCheckListener listener) {
            this.listener = listener;
        }

        /**
         * Keeps the given list by reference and redraws. The callback passes the activity's own
         * topics list here.
         */
        public void setItems(List<TopicDetail> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the topic. getView reads items directly and never
            // calls this method.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are cast to TopicGuideItem and rebound to the topic at this position.
            if (convertView == null) {
                convertView = new TopicGuideItem(CommunityGuideActivity.this.getActivity(), this.listener);
            }
            TopicGuideItem item = (TopicGuideItem) convertView;
            item.setImageDrawable(this.items.get(position));
            item.setTitle(this.items.get(position));
            return convertView;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit_bottom);
    }

    /**
     * Maps a state code to the loading view and confirm bar: 0 is loading, 1 network error, 2
     * empty and 3 content. Any other code does nothing. State 2 leaves the confirm bar's
     * visibility as it was.
     */
    final void setViewState(int state) {
        switch (state) {
            case 0:
                this.loadingView.showLoading();
                this.confirmBar.setVisibility(View.GONE);
                return;
            case 1:
                this.loadingView.showNetworkError();
                this.confirmBar.setVisibility(View.GONE);
                return;
            case 2:
                this.loadingView.showEmpty();
                return;
            case 3:
                this.loadingView.hide();
                this.confirmBar.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.skip) {
            finish();
        } else if (id == R.id.topic_guide_choice_ok) {
            // An empty selection only shows a toast and sends nothing.
            if (this.selectedIds.size() == 0) {
                ToastUtils2.show(getActivity(), "至少选择一个的额");
            } else if (UserSession.getInstance().isLoggedIn()) {
                // Ids are joined with | and the trailing separator is cut off. For example,
                // ["7","9"] becomes "7|9|" and then "7|9". The size check above means the builder
                // is non-empty here, so setLength never goes negative.
                StringBuilder idString = new StringBuilder();
                for (String str : this.selectedIds) {
                    idString.append(str).append("|");
                }
                idString.setLength(idString.length() - 1);
                this.presenter.joinTopics(idString.toString(), new CommunityGuideCallback(this));
            } else {
                // When the user is not logged in, the login screen opens with request code 31 and
                // the current selection stays in place.
                ActivityUtils.startUniversalLoginActivity(getActivity(), 31);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.dialog_enter_bottom, 0);
        setContentView(R.layout.activity_community_guide);
        this.confirmBar = (RelativeLayout) findViewById(R.id.topic_guide_choice_ok);
        this.confirmBar.setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        this.choiceText = (TextView) findViewById(R.id.guide_choice_show);
        this.arrowView = (ImageView) findViewById(R.id.topic_guide_arrow);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        // Retry shows the loading state again and repeats the same request.
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommunityGuideActivity.this.setViewState(0);
                CommunityGuideActivity.this.loadGuideTopics();
            }
        });
        this.topics = new ArrayList();
        this.selectedIds = new ArrayList();
        this.presenter = new CommunityApi(this);
        this.bottomLine = findViewById(R.id.topic_guide_bottom_line);
        this.guideGrid = (GridView) findViewById(R.id.community_guide);
        this.adapter = new GuideAdapter(getActivity(), this);
        this.guideGrid.setAdapter(this.adapter);
        // The loading state hides the confirm bar until ChoiceLoadCallback switches to state 3.
        setViewState(0);
        loadGuideTopics();
    }

    public void loadGuideTopics() {
        // Results and errors arrive in ChoiceLoadCallback under the task tag Community.guide.
        this.presenter.enqueue2(new GuideTopicListRequest(this.presenter, "Community.guide", new ChoiceLoadCallback(this)));
    }

    public void onItemChecked(TopicDetail topic, CompoundButton button, boolean checked) {
        if (checked) {
            this.selectedIds.add(topic.topicId);
        } else {
            this.selectedIds.remove(topic.topicId);
        }
        // With nothing selected, the bar turns white (-1 is opaque white as a color int) and the
        // text turns gray and shows the total. The arrow hides and the bottom line shows.
        // Otherwise the bar turns red, the text turns white and shows selected of total, for
        // example 2 of 5.
        if (this.selectedIds.size() == 0) {
            this.confirmBar.setBackgroundColor(-1);
            this.choiceText.setText(getActivity().getString(R.string.community_guide_no_choice, new Object[]{String.valueOf(this.topics.size())}));
            this.choiceText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
            this.arrowView.setVisibility(View.GONE);
            this.bottomLine.setVisibility(View.VISIBLE);
            return;
        }
        this.choiceText.setTextColor(-1);
        this.arrowView.setVisibility(View.VISIBLE);
        this.bottomLine.setVisibility(View.INVISIBLE);
        this.confirmBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Red));
        this.choiceText.setText(getActivity().getString(R.string.community_guide_choice, new Object[]{Integer.valueOf(this.selectedIds.size()), Integer.valueOf(this.topics.size())}));
    }
}
