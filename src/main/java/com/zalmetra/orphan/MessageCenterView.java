package com.zalmetra.orphan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.ViewUtils;
import messagecenter.CategoryItem;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of message category cells with thin separators, rebuilt from scratch on each
 * setMessageTypeArray call.
 */
public class MessageCenterView extends LinearLayout {
    private class MessageCellHolder {
        NetImageView leftImage;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView readPointView;
    }

    private List<CategoryItem> messageTypes = new ArrayList<>();
    private List<MessageCellHolder> cellHolders = new ArrayList<>();
    Context context;

    public MessageCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(VERTICAL);
    }

    public void setMessageTypeArray(List<CategoryItem> messageTypeArray) {
        messageTypes = messageTypeArray;
        removeAllViews();

        if (messageTypes.size() >= 0) {
            setVisibility(VISIBLE);
            int count = messageTypes.size();
            for (int loop = 0; loop < count; ++loop) {
                MessageCellHolder holder = new MessageCellHolder();
                CategoryItem item = messageTypes.get(loop);

                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.message_center_view_cell, this, false);
                holder.leftImage = (NetImageView) view.findViewById(R.id.message_left_img);
                holder.titleView = (TextView) view.findViewById(R.id.message_title);
                holder.contentView = (TextView) view.findViewById(R.id.message_content);
                holder.timeView = (TextView) view.findViewById(R.id.message_time);
                holder.readPointView = (TextView) view.findViewById(R.id.inform_message_read_point);

                // type must not be null. "community" entries get their own click handler, and
                // every other entry gets one that carries its item.
                if (item.type.equals("community")) {
                    view.setOnClickListener(new MessageCenterCommunityClickListener(this));
                } else {
                    view.setOnClickListener(new MessageCenterCategoryClickListener(this, item));
                }

                holder.titleView.setText(item.title);
                holder.contentView.setText(item.content);
                holder.timeView.setText(item.time);
                holder.leftImage.setImageURI(item.imageUrl);

                if (item.unreadCount > 0) {
                    holder.readPointView.setVisibility(VISIBLE);
                    // Counts above 99 are capped in the text, e.g. 150 shows "99+".
                    holder.readPointView.setText((item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount)));
                } else {
                    holder.readPointView.setVisibility(GONE);
                }

                this.addView(view);

                // A separator follows every cell except the last: 1px tall, full width, indented
                // 15dp on the left.
                if (loop != (count - 1)) {
                    LayoutParams params;
                    View separatorview = new View(getContext());
                    separatorview.setBackgroundResource(R.color.line_thin);
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                    addView(separatorview, params);
                }
                cellHolders.add(holder);
            }
        } else {
            setVisibility(GONE);
        }
    }
}
