package com.zalmetra.mobileshop.biz.message.adapter;

import android.content.Context;

import java.util.List;

import messagecenter.CategoryItem;

/**
 * The messages of one category (Message.getListByCategroy), page by page, in the rows of the
 * message center: each shows its title, time and text and opens its link.
 */
public class MessageListAdapter extends MessageCenterAdapter {

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setItems(List<CategoryItem> messages) {
        items.clear();
        appendItems(messages);
    }

    public void appendItems(List<CategoryItem> messages) {
        items.addAll(messages);
        notifyDataSetChanged();
    }
}
