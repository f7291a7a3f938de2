/*
 * Fills a list with topic rows showing an image, title, participant count and category. getView
 * inflates a row once, stores a TopicViewHolder as its tag and attaches one click listener. That
 * listener reads the topic currently held in the tag, so a recycled row reports the topic it was
 * last bound to. addTopics appends and setTopics replaces, and both notify a data change.
 */
package app.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import app.community2.TopicDetail;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter{
    private List<TopicDetail> topics = new ArrayList<>();
    private OnTopicClickListener listener;

    public void addTopics(List<TopicDetail> topics){
        // After setTopics, this appends into the caller's list object itself, not into a private
        // copy.
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    public void setTopics(List<TopicDetail> topics){
        this.topics = topics;
        notifyDataSetChanged();
    }

    public void setOnTopicClickListener(OnTopicClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        TopicDetail topic = topics.get(position);
        if (view == null){
            view = ViewInflater.inflate(viewgroup, R.layout.topic_main_list_item, viewgroup, false);
            TopicViewHolder holder = new TopicViewHolder();
            holder.image = (NetImageView)view.findViewById(R.id.topic_main_list_item_image);
            holder.title = (TextView)view.findViewById(R.id.topic_main_list_item_title);
            holder.members = (TextView)view.findViewById(R.id.topic_main_list_item_members);
            holder.category = (TextView)view.findViewById(R.id.topic_main_list_item_category);
            // The listener is attached once per inflated row and reads the holder at click time,
            // so it follows whatever topic the row was last bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicViewHolder holder = (TopicViewHolder)view.getTag();

                    // With no listener set, clicks do nothing.
                    if (listener != null){
                        listener.onTopicClick(holder.topic);
                    }
                }
            });
            view.setTag(holder);
        }
        TopicViewHolder holder = (TopicViewHolder)view.getTag();
        // topic.photo and its url must be non-null, because Uri.parse throws on null.
        holder.image.setImageURI(Uri.parse(topic.photo.url));
        holder.title.setText(topic.topicTitle);
        // For example, a favCount of 12 gives "共12人参与".
        holder.members.setText(String.format("共%s人参与", topic.favCount));
        holder.category.setText(topic.catName);
        // Stored in the holder so the click listener sees the topic bound now.
        holder.topic = topic;
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private class TopicViewHolder{
        private NetImageView image;
        private TextView title;
        private TextView members;
        private TextView category;
        private TopicDetail topic;
    }

    public interface OnTopicClickListener{
        void onTopicClick(TopicDetail topic);
    }
}
