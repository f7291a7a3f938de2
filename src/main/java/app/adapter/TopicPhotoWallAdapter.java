/*
 * Shows TopicDetail entries as a two-column grid of cards, each with an image, a title and a
 * join-count string. createItemView inflates a cell, tags it with a holder and registers clicks.
 * bindItem fills the holder and records the position, and onItemClicked dispatches action 1 with
 * that recorded position. The context is kept for dp conversion and for formatting the count
 * string.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import app.community2.TopicDetail;
import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicPhotoWallAdapter extends MultiColumnAdapter {
    private List<TopicDetail> topics = new ArrayList<>();
    private Context context;

    public TopicPhotoWallAdapter(Context context) {
        // Spacing is given in dp and converted to pixels for the device. Items get 2.5dp in their
        // first and third padding slots; the grid gets 2.5dp in the same slots and 5dp in its
        // fourth.
        setItemPadding(ViewUtils.dpToPx(context, 2.5f),0, ViewUtils.dpToPx(context, 2.5f), 0);
        setPadding(ViewUtils.dpToPx(context, 2.5f), 0,
                ViewUtils.dpToPx(context, 2.5f),
                ViewUtils.dpToPxOrZero(context, 5));
        setColumnCount(2);
        this.context = context;
    }

    @Override
    protected void onItemClicked(View convertView, int position) {
        TopicPhotoViewHolder holder = (TopicPhotoViewHolder)convertView.getTag();
        dispatchAction(convertView, 1, holder.position);
    }

    @Override
    public Object getItem(int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected void bindItem(View convertView, int position) {
        TopicPhotoViewHolder holder = (TopicPhotoViewHolder) convertView.getTag();
        holder.position = position;
        TopicDetail topic = this.topics.get(position);
        // topic.photo and its url must be non-null, because Uri.parse throws on null.
        holder.image.setImageURI(Uri.parse(topic.photo.url));
        holder.name.setText(topic.topicTitle);
        // The fav_topic_count string resource is formatted with favCount as its argument.
        holder.joinNum.setText(context.getString(R.string.fav_topic_count, topic.favCount));
    }

    @Override
    protected int getItemCount() {
        return topics.size();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View view = ViewInflater.inflate(parent, R.layout.topic_photowall_cell, parent, false);

        TopicPhotoViewHolder holder = new TopicPhotoViewHolder();
        holder.image = (SimpleDraweeView)view.findViewById(R.id.topic_photowall_image_cell);
        holder.name = (TextView)view.findViewById(R.id.topic_photowall_image_cell_topic_name);
        holder.joinNum = (TextView)view.findViewById(R.id.topic_photowall_image_cell_topic_join_num);
        bindClick(view);

        view.setTag(holder);
        return view;
    }

    public void setTopics(List<TopicDetail> topics){
        // The list is kept by reference and must not be null, because getItemCount calls size() on
        // it.
        this.topics = topics;
        notifyDataSetChanged();
    }


    protected class TopicPhotoViewHolder extends ClickableAdapter.ItemTag {
        public SimpleDraweeView image;
        public TextView name;
        public TextView joinNum;

    }
}
