/*
 * Shows a row of topic cards, each with a cover image, a favourite count and a title, and opens
 * the topic's detail screen when a card is tapped. setTopics replaces the whole list and redraws
 * it. Each view holder records the position it is bound to, and the click listener reads that
 * position back through the view tag to find the topic. The context passed to the constructor
 * formats the count text and starts the detail screen.
 */
package com.zalmetra.mobileshop.biz.account.profile.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.TopicDetailActivity;

import java.util.ArrayList;

import app.community2.TopicDetail;

public class PersonDetailHorTopicAdapter extends RecyclerView.Adapter {
    private ArrayList<TopicDetail> topics = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
        return this.topics.size();
    }

    public PersonDetailHorTopicAdapter(Context context2) {
        this.context = context2;
    }

    public void setTopics(ArrayList<TopicDetail> topicDetails) {
        // Keeps the caller's list object itself and redraws every row, whatever changed.
        this.topics = topicDetails;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) viewHolder;
        // Holders are reused for other rows, so the position is saved here for the click listener
        // to find the topic this holder shows now.
        topicViewHolder.position = position;
        TopicDetail topicDetail = this.topics.get(position);
        // Needs photo and its url to be set, because Uri.parse throws on a null string.
        topicViewHolder.coverImage.setImageURI(Uri.parse(topicDetail.photo.url));
        TextView tv = topicViewHolder.joinCountView;
        // The favourite count fills the placeholder in the fav_topic_count string.
        tv.setText(this.context.getString(R.string.fav_topic_count, topicDetail.favCount));
        topicViewHolder.nameView.setText(topicDetail.topicTitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = ViewInflater.inflate(viewGroup, R.layout.person_detail_topic_list_item, viewGroup, false);
        return new TopicViewHolder(itemView);
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        TextView joinCountView;
        TextView nameView;
        int position;

        public TopicViewHolder(View view) {
            super(view);
            this.coverImage = (SimpleDraweeView) view.findViewById(R.id.person_detail_topic_image);
            this.nameView = (TextView) view.findViewById(R.id.person_topic_name);
            this.joinCountView = (TextView) view.findViewById(R.id.person_topic_join_num);
            // Tagging the root view with its holder lets the listener below recover the holder
            // from whichever view was clicked.
            view.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicViewHolder topicViewHolder = (TopicViewHolder) view.getTag();
                    TopicDetail topicDetail = PersonDetailHorTopicAdapter.this.topics.get(topicViewHolder.position);
                    // A null entry in the list opens nothing.
                    if (topicDetail != null) {
                        TopicDetailActivity.start(PersonDetailHorTopicAdapter.this.context, topicDetail.topicId);
                    }
                }
            });
        }
    }
}
