/*
 * Fills a list with message-category rows, each showing the avatar, title, content, time and
 * unread dot of one CategoryItem. On first use, getView inflates a row and caches its child views
 * in a ViewHolder tag; recycled rows reuse that tag. Tapping a row opens the item's link through
 * SchemeRouter with the stored context and hides the dot on screen only.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import messagecenter.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class InformCenterAdapter extends BaseAdapter{
    private List<CategoryItem> messages = new ArrayList<>();
    private Context context;
    public InformCenterAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<CategoryItem> messages) {
        // A null list is ignored, and the previous messages stay shown.
        if (messages != null) {
            this.messages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields the boxed value 0; the CategoryItem itself is read only from
        // messages inside getView.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = ViewInflater.inflate(parent, R.layout.inform_center_view_cell, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView)view.findViewById(R.id.message_title);
            holder.content = (TextView)view.findViewById(R.id.message_content);
            holder.time = (TextView)view.findViewById(R.id.message_time);
            holder.avatar = (SimpleDraweeView)view.findViewById(R.id.message_left_img);
            holder.unreadPoint = view.findViewById(R.id.message_unread_point);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        final CategoryItem item = this.messages.get(position);
        holder.position = position;
        // The anonymous click listener can capture only an effectively final local, hence this
        // copy.
        final ViewHolder clickHolder = holder;
        holder.avatar.setImageURI(item.imageUrl);
        holder.title.setText(item.title);
        holder.content.setText(item.content);
        holder.time.setText(item.time);
        // Both branches are needed because a recycled row may still show the dot from its previous
        // item.
        if (item.unreadCount > 0) {
            holder.unreadPoint.setVisibility(View.VISIBLE);
        } else {
            holder.unreadPoint.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a click always uses the item bound now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeRouter.openLink(context, item.link);
                // Only the dot is hidden. item.unreadCount keeps its value, so binding this row
                // again shows the dot again until new messages are set.
                if (item.unreadCount > 0) {
                    clickHolder.unreadPoint.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    private class ViewHolder extends ClickableAdapter.ItemTag {
        private TextView title;
        private TextView content;
        private TextView time;
        private SimpleDraweeView avatar;
        private View unreadPoint;
    }
}
