package com.zalmetra.mobileshop.biz.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.biz.message.CategoryMessageListActivity;
import com.zalmetra.mobileshop.biz.message.CommunityTypeMessageActivity;
import com.zalmetra.mobileshop.databinding.MessageCenterCategoryCellBinding;

import java.util.ArrayList;
import java.util.List;

import messagecenter.CategoryItem;
import messagemodel.MessageListData;

/**
 * The message center's rows: the category rows first, then the latest messages, each a
 * message_center_category_cell (name, time of the latest message, its line, its unread count when
 * above 0). The divider under the last row is hidden. A tap on a category row opens the list of
 * its type (the community messages their own screen); a tap on a message opens its link.
 */
public class MessageCenterAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    private final Context context;
    final List<CategoryItem> items = new ArrayList<>();

    public MessageCenterAdapter(Context context) {
        this.context = context;
    }

    public void setData(MessageListData data) {
        items.clear();
        if (data != null) {
            items.addAll(data.categoryMessages);
            items.addAll(data.messageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        MessageCenterCategoryCellBinding binding = MessageCenterCategoryCellBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CategoryHolder(binding);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageCenterCategoryCellBinding binding = ((CategoryHolder) holder).binding;
        CategoryItem item = items.get(position);
        binding.setCategory(item);
        binding.getRoot().setOnClickListener(v -> open(item));
        binding.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        binding.unreadBadge.setText(String.valueOf(item.unreadCount));
        binding.unreadBadge.setVisibility(item.unreadCount > 0 ? View.VISIBLE : View.GONE);
        binding.executePendingBindings();
    }

    private void open(CategoryItem item) {
        if (!TextUtils.isEmpty(item.type)) {
            Intent intent = new Intent(context, "community".equals(item.type) ? CommunityTypeMessageActivity.class : CategoryMessageListActivity.class);
            intent.putExtra("type", item.type);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(item.link)) {
            SchemeRouter.openLink(context, item.link);
        }
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final MessageCenterCategoryCellBinding binding;

        CategoryHolder(MessageCenterCategoryCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
