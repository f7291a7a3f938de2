/*
 * Handles the guide topic load for CommunityGuideActivity and writes the outcome straight into
 * that activity's package-private fields. An error switches the activity to its network-error
 * state. A result shows the content and preselects every topic.
 */
package com.zalmetra.mobileshop.biz.community;

import app.community2.TopicDetail;
import app.net.callback.TaskCallback;
import notice.RequestError;

import com.zalmetra.mobileshop.R;

import java.util.List;

class ChoiceLoadCallback implements TaskCallback {
    final CommunityGuideActivity owner;

    ChoiceLoadCallback(CommunityGuideActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(String taskTag, RequestError error) {
        this.owner.setViewState(1);
    }

    @Override
    public void onResult(String taskTag, boolean status, Object result) {
        // status is not checked and the result is cast to a topic list. selectedIds is rebuilt
        // with every id, so with n topics the count text reads n of n.
        List<TopicDetail> list = (List) result;
        this.owner.setViewState(3);
        this.owner.topics = list;
        this.owner.choiceText.setText(this.owner.getActivity().getString(R.string.community_guide_choice, new Object[]{Integer.valueOf(this.owner.topics.size()), Integer.valueOf(this.owner.topics.size())}));
        this.owner.adapter.setItems(this.owner.topics);
        this.owner.selectedIds.clear();
        for (int i = 0; i < this.owner.topics.size(); i++) {
            this.owner.selectedIds.add(this.owner.topics.get(i).topicId);
        }
    }
}
