package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.CategoryMessageListActivity;
import com.zalmetra.mobileshop.activity.CommunityTypeMessageActivity;
import com.zalmetra.mobileshop.protocol.net.notice.NoticeMessage;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list with one cell per NoticeMessage and thin dividers between cells.
 */
public class MessageCenterView extends LinearLayout {
    private Context context;
    private List<MessageCell> cellHolders = new ArrayList<>();
    private List<NoticeMessage> messages = new ArrayList<>();

    final class MessageCell {
        NetImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView unreadBadge;

        private MessageCell() {
        }
    }

    /**
     * Removes all children and rebuilds every cell from the current message list.
     */
    private void rebuildCells() {
        removeAllViews();
        if (this.messages.size() < 0) {
            setVisibility(8);
            return;
        }
        setVisibility(0);
        int len = this.messages.size();
        for (int i = 0; i < len; i++) {
            MessageCell holder = new MessageCell();
            final NoticeMessage msg = this.messages.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.message_center_view_cell, this, false);
            holder.icon = (NetImageView) cell.findViewById(R.id.message_left_img);
            holder.title = (TextView) cell.findViewById(R.id.message_title);
            holder.content = (TextView) cell.findViewById(R.id.message_content);
            holder.time = (TextView) cell.findViewById(R.id.message_time);
            holder.unreadBadge = (TextView) cell.findViewById(R.id.inform_message_read_point);
            // Type "community" opens its own screen; every other type opens the category list for
            // that type. type must be non-null.
            if (msg.type.equals("community")) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommunityTypeMessageActivity.start(MessageCenterView.this.context);
                    }
                });
            } else {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryMessageListActivity.start(MessageCenterView.this.context, msg.type);
                    }
                });
            }
            holder.title.setText(msg.title);
            holder.content.setText(msg.content);
            holder.time.setText(msg.time);
            holder.icon.setImageURI(msg.iconUrl);
            if (msg.unreadCount > 0) {
                holder.unreadBadge.setVisibility(0);
                // Counts above 99 show as "99+". For example, 150 shows "99+" and 7 shows "7".
                holder.unreadBadge.setText(msg.unreadCount > 99 ? "99+" : String.valueOf(msg.unreadCount));
            } else {
                holder.unreadBadge.setVisibility(8);
            }
            addView(cell);
            // Dividers go only between cells, so n messages produce n - 1 dividers.
            if (i != len - 1) {
                addDivider();
            }
            this.cellHolders.add(holder);
        }
    }

    public void setMessageTypeArray(List<NoticeMessage> messageTypeArray) {
        // Keeps the caller's list itself; a null list throws in rebuildCells.
        this.messages = messageTypeArray;
        rebuildCells();
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundResource(R.color.line_thin);
        addView(line, createDividerParams());
    }

    private LinearLayout.LayoutParams createDividerParams() {
        // MATCH_PARENT width and a 1 px height, inset 15 dp from the left.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
        lp.leftMargin = UiUtil.dpToPx(getContext(), 15);
        return lp;
    }

    public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 1 is VERTICAL.
        setOrientation(1);
    }
}
