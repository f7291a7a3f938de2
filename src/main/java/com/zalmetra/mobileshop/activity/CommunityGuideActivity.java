/*
 * Shows a grid of community topics fetched through CommentModel and lets the user follow a chosen
 * set in one request. After loading, every topic id is put in selectedIds, and TopicItemView check
 * callbacks then add or remove ids and restyle the bottom confirm bar. Confirming needs at least
 * one selection and a logged-in user, otherwise it shows a toast or opens the register popup. The
 * followed ids go to the server joined by "|", and on success an EventBus event is posted and the
 * page returns RESULT_OK. Enter and exit animations slide the page in and out from the bottom.
 */
package com.zalmetra.mobileshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.model.CommentModel;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.CommunityTopic;
import com.zalmetra.mobileshop.user.UserSession;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopicItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增关注引导单独页面
 */
public class CommunityGuideActivity extends BaseActivity implements View.OnClickListener, TopicItemView.TopicCheckListener {
    /*底部区域*/
    private RelativeLayout okLayout;
    private TextView choiceHint;
    private ImageView arrowView;
    private View bottomLine;
     /*展示相关*/

    private GridView gridView;
    private TopicAdapter adapter;
    private LoadingView loadingView;

    /**
     * Replaced by the list from the load callback, which the adapter also holds, so the size used
     * in the hint text matches the grid.
     */
    private List<CommunityTopic> topics;
    /**
     * Topic ids currently chosen. It is filled with all ids after a load, and changed by
     * onTopicChecked.
     */
    private List<String> selectedIds;
    private CommentModel presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the exit animation set in finish, so the page slides in from and out to the
        // bottom.
        overridePendingTransition(R.anim.dialog_enter_bottom, 0);
        setContentView(R.layout.activity_community_guide);
        okLayout = (RelativeLayout) findViewById(R.id.topic_guide_choice_ok);
        okLayout.setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        choiceHint = (TextView) findViewById(R.id.guide_choice_show);
        arrowView = (ImageView) findViewById(R.id.topic_guide_arrow);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to the loading state and repeats the same request.
                showState(0);
                loadTopics();
            }
        });

        topics = new ArrayList<>();
        selectedIds = new ArrayList<>();
        presenter = new CommentModel(this);
        bottomLine = findViewById(R.id.topic_guide_bottom_line);
        gridView = (GridView) findViewById(R.id.community_guide);
        getActivity();
        adapter = new TopicAdapter(this);
        gridView.setAdapter(adapter);
        // State 0 hides the confirm bar until topics arrive.
        showState(0);
        loadTopics();
    }


    public void loadTopics() {
        presenter.getGuideTopics(new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object obj) {
                // The confirm bar appears, every topic starts selected, and the hint shows the
                // full count twice. Example: 6 topics gives 6 of 6.
                showState(3);
                topics = (List<CommunityTopic>) obj;
                choiceHint.setText(getActivity().getString(R.string.community_guide_choice, topics.size(), topics.size()));
                adapter.setTopics(topics);
                // Cleared first so a retry after an earlier load does not add ids twice.
                selectedIds.clear();
                for (int i = 0; i < topics.size(); i++) {
                    selectedIds.add(topics.get(i).id);
                }
            }

            @Override
            public void onError(String url, NetError error) {
                showState(1);
            }
        });
    }


    @Override
    public void onTopicChecked(CommunityTopic topic, boolean checked) {
        // Example: with 5 topics all selected, unchecking one leaves 4, and the hint reads 4 of 5
        // on the red bar.
        if (checked) {
            selectedIds.add(topic.id);
        } else {
            // remove with a String argument drops the first equal id. An id that is not present
            // changes nothing.
            selectedIds.remove(topic.id);
        }
        // With nothing selected the bar turns white with grey text, the arrow is hidden and the
        // separator line is shown, instead of the red active style.
        if (selectedIds.size() == 0) {
            okLayout.setBackgroundColor(Color.WHITE);
            choiceHint.setText(getActivity().getString(R.string.community_guide_no_choice, String.valueOf(topics.size())));
            choiceHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
            arrowView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            choiceHint.setTextColor(Color.WHITE);
            arrowView.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
            okLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Red));
            choiceHint.setText(getActivity().getString(R.string.community_guide_choice, selectedIds.size(), topics.size()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                finish();
                break;
            case R.id.topic_guide_choice_ok:
                // An empty selection never reaches submitChoices, which relies on having at least
                // one id.
                if (selectedIds.size() == 0) {
                    Toast.makeText(getActivity(), "至少选择一个的额", Toast.LENGTH_SHORT).show();
                } else {
                    // A user who is not logged in is sent to the register popup, and nothing is
                    // submitted until they press confirm again.
                    if (!isLoggedIn()) {
                        ActivityUtils.startPopRegisterActivity(getActivity(), Analysis.Register.COMMUNITY_GUIDE);
                    } else {
                        submitChoices();
                    }
                }
                break;
        }
    }


    private void submitChoices() {
        // Each id gets a trailing "|", and the last one is cut off. Example: ids a and b give
        // "a|b|", which becomes "a|b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : selectedIds) {
            stringBuilder.append(id).append("|");
        }
        stringBuilder.setLength(stringBuilder.length() - 1);
        presenter.followTopics(stringBuilder.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object obj) {
                // Other EventBus subscribers are told of the new follows before this page closes
                // with RESULT_OK.
                EventBus.getDefault().post(new BusEvent(13));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String url, NetError error) {
                // A failed follow request switches to the network error view, whose retry reloads
                // the topics.
                showState(1);
            }
        });
    }

    private static boolean isLoggedIn() {
        UserSession.getInstance();
        return UserSession.isLoggedIn();
    }

    /**
     * 0 加载中，1 网络错误，2 无数据，3 加载完成
     */
    private void showState(int state) {
        // State 2 shows the empty view but leaves the confirm bar's visibility as it was.
        switch (state) {
            case 0:
                loadingView.showLoading();
                okLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.showNetworkError();
                okLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.showEmpty();
                break;
            case 3:
                loadingView.hide();
                okLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit slide replaces the default transition.
        overridePendingTransition(0, R.anim.dialog_exit_bottom);
    }


    /**
     * 圈子
     */
    final class TopicAdapter extends BaseAdapter {
        private List<CommunityTopic> topics;
        private TopicItemView.TopicCheckListener l;

        public TopicAdapter(TopicItemView.TopicCheckListener l) {
            this.topics = new ArrayList<>();
            this.l = l;
        }

        public final void setTopics(List<CommunityTopic> topics) {
            // Keeps the caller's list itself, so the grid shows exactly the list the activity is
            // counting.
            this.topics = topics;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return topics.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TopicItemView itemView;
            if (convertView == null) {
                // Each new cell gets the adapter's listener, so check changes reach
                // onTopicChecked. A reused cell only gets its image and title rebound.
                itemView = new TopicItemView(getActivity(), l);
                convertView = itemView;
            } else {
                itemView = (TopicItemView) convertView;
            }
            itemView.setImageDrawable(topics.get(position));
            itemView.setTitle(topics.get(position));
            return convertView;
        }

    }
}
