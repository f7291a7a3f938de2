/*
 * Feeds a list view with comment messages. setItems replaces the backing list and triggers a
 * redraw. getView inflates a cell only when no recycled row is offered, caches its child views in
 * a ViewHolder stored as the view's tag, and then fills them from the message at that position.
 * Tapping a row passes the message's link and the adapter's context to SchemeRouter.
 */
package app.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import entity.CommentMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息列表适配器
 */
public class NewCommentsMessageAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts as an empty list, so getCount returns 0 until setItems supplies data.
     */
    private List<CommentMessage> items = new ArrayList<>();

    public NewCommentsMessageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CommentMessage> items) {
        // A null list is ignored: the current items stay and no refresh is triggered.
        if (items == null) {
            return;
        }
        // The caller's list object itself is kept, so later changes the caller makes to it show up
        // here too.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder tag;
        // A null view means nothing is being recycled, so the layout is inflated and each child
        // lookup is done once and cached in the holder.
        if (view == null) {
            view = ViewInflater.inflate2(viewGroup, R.layout.new_comments_message_list_cell, viewGroup, false);
            tag = new ViewHolder();
            tag.userPhoto = (NetImageView) view.findViewById(R.id.new_comments_message_user_photo);
            tag.userLevelImage = (SimpleDraweeView) view.findViewById(R.id.new_comments_message_user_level_image);
            tag.userName = (TextView) view.findViewById(R.id.new_comments_message_user_name);
            tag.commentContent = (TextView) view.findViewById(R.id.new_comments_message_comment_content);
            tag.date = (TextView) view.findViewById(R.id.new_comments_message_date);
            tag.diaryImage = (NetImageView) view.findViewById(R.id.new_comments_message_diary_img);
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }
        final CommentMessage message = items.get(position);
        // Recycled views move between positions, so the holder's position is refreshed on every
        // bind.
        tag.position = position;
        tag.userPhoto.setImageURI(Uri.parse(message.user.avatar));
        tag.userName.setText(message.user.name);
        tag.commentContent.setText(message.content);
        tag.diaryImage.setImageURI(Uri.parse(message.diaryImage));
        tag.date.setText(message.date);
        // The badge is hidden when there is no level image, so a recycled row never keeps the
        // previous user's badge.
        if (!TextUtils.isEmpty(message.user.levelImage)) {
            tag.userLevelImage.setVisibility(View.VISIBLE);
            tag.userLevelImage.setImageURI(Uri.parse(message.user.levelImage));
        } else {
            tag.userLevelImage.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so that it captures this position's message rather
        // than the one the view last showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(context, message.link);
            }
        });
        return view;
    }

    private class ViewHolder extends ClickableAdapter.ItemTag {
        private NetImageView userPhoto;
        private SimpleDraweeView userLevelImage;
        private TextView userName;
        private TextView commentContent;
        private NetImageView diaryImage;
        private TextView date;
    }
}
