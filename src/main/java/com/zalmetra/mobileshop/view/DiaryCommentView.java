/*
 * Shows up to three comments of a diary as rows stacked vertically, each preceded by a thin
 * divider. When the diary has more than three comments, a divider and a centered footer line
 * follow the rows. setData binds the view to the diary's comment list, and addComment inserts into
 * that same list. Both end in populateComments, which discards every child and rebuilds the rows
 * from the list. Each row binds the avatar, an optional level badge, the name, the time and the
 * content of one DiaryComment, and tapping the avatar opens the commenter's profile.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.PersonDetailActivity;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.community.DiaryComment;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryCommentView extends LinearLayout {
    /**
     * Shared with the diary after setData; before that it is the view's own empty list.
     */
    private List<DiaryComment> comments;
    private ViewEventListener itemClickListener;

    public DiaryCommentView(Context context) {
        this(context, null);
    }

    public DiaryCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.comments = new ArrayList();
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getTag();
                if (itemClickListener != null) {
                    ViewEventListener listener = itemClickListener;
                }
            }
        };
        setOrientation(VERTICAL);
    }

    /**
     * Keeps a reference to the diary's own list, not a copy, so later addComment calls insert into
     * diary.comments itself. A null list is first replaced by an empty one on the diary. An empty
     * list only clears the view.
     */
    public void setData(Diary diary) {
        if (diary.comments == null) {
            diary.comments = new ArrayList();
        }
        this.comments = diary.comments;
        if (this.comments == null || this.comments.size() <= 0) {
            removeAllViews();
            return;
        }
        removeAllViews();
        populateComments();
    }

    /**
     * New comments go to the front, so the newest appears as the first row, and the whole view is
     * rebuilt. Example: three comments plus one added gives four, so rows 0 to 2 are shown and the
     * footer appears.
     */
    public final void addComment(DiaryComment comment) {
        this.comments.add(0, comment);
        populateComments();
    }

    public void setOnItemClickListener(ViewEventListener clickEvent) {
        this.itemClickListener = clickEvent;
    }

    /**
     * Rebuilds from scratch on each call, so repeated calls never duplicate rows. With five
     * comments it adds three divider-and-row pairs, then a divider and the footer, eight children
     * in all. Each comment must have a non-null user, since its fields are read unconditionally.
     */
    private void populateComments() {
        int i;
        removeAllViews();
        // Show at most three comments
        if (this.comments.size() > 3) {
            i = 3;
        } else {
            i = this.comments.size();
        }
        CommentHolder holder;
        for (int x = 0; x < i; x++) {
            addDivider();
            View commentView = LayoutInflater.from(getContext()).inflate(R.layout.diary_comment_list_item, this, false);
            holder = new CommentHolder();
            final DiaryComment comment = (DiaryComment) this.comments.get(x);
            holder.avatar = (SimpleDraweeView) commentView.findViewById(R.id.diary_comment_avatar);
            holder.avatar.setImageURI(Uri.parse(comment.user.avatar));
            // The uid is read when the avatar is tapped, and the tap does nothing for an empty or
            // null uid.
            holder.avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(comment.user.uid)) {
                        PersonDetailActivity.start(getContext(), comment.user.uid);
                    }
                }
            });
            holder.avatarLevel = (SimpleDraweeView) commentView.findViewById(R.id.diary_comment_avatar_level_image);
            // 8 is View.GONE, so a comment without a level image leaves no gap for the badge; 0 is
            // View.VISIBLE.
            if (TextUtils.isEmpty(comment.user.levelImage)) {
                holder.avatarLevel.setVisibility(8);
            } else {
                holder.avatarLevel.setVisibility(0);
                holder.avatarLevel.setImageURI(Uri.parse(comment.user.levelImage));
            }
            holder.nameView = (TextView) commentView.findViewById(R.id.diary_comment_name);
            // A reply names both users through a string resource formatted with the commenter's
            // and the replied user's names, and Html.fromHtml renders any markup the resource
            // holds. A reply user with an empty uid is shown as a plain comment.
            if (comment.replyUser == null || TextUtils.isEmpty(comment.replyUser.uid)) {
                holder.nameView.setText(comment.user.getName());
            } else {
                holder.nameView.setText(Html.fromHtml(getResources().getString(R.string.community_diary_comment_name_multi, new Object[]{comment.user.getName(), comment.replyUser.getName()})));
            }
            holder.timeView = (TextView) commentView.findViewById(R.id.diary_comment_time);
            holder.timeView.setText(comment.ctime);
            holder.contentView = (TextView) commentView.findViewById(R.id.diary_comment_content);
            holder.contentView.setText(comment.content);
            // The holder is stored as the row's tag.
            commentView.setTag(holder);
            addView(commentView, getParams());
        }
        // The footer appears only when rows were cut off. Gravity 17 centers its text, and it
        // spans the full width (-1) at a fixed 42 dp height.
        if (this.comments.size() > 3) {
            addDivider();
            TextView tv = new TextView(getContext());
            tv.setGravity(17);
            tv.setText("查看全部评论");
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            addView(tv, new LinearLayout.LayoutParams(-1, UiUtil.dpToPx(getContext(), 42)));
        }
    }

    /**
     * Full-width (-1) divider one pixel tall, inset 15 dp from the left.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
        lp.leftMargin = UiUtil.dpToPx(getContext(), 15);
        addView(divider, lp);
    }

    /**
     * Rows wrap their content in both directions (-2).
     */
    private LinearLayout.LayoutParams getParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }

    /**
     * Holds the views of one inflated row.
     */
    final class CommentHolder {
        SimpleDraweeView avatar;
        SimpleDraweeView avatarLevel;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }
}
