/*
 * Click handler for one message-center category: it opens CategoryMessageListActivity from the
 * message-center view's context and passes the category's type string as the "type" extra.
 */
package com.zalmetra.orphan;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.message.CategoryMessageListActivity;

import messagecenter.CategoryItem;

class MessageCenterCategoryClickListener implements View.OnClickListener {
    final MessageCenterView messageCenter;
    final CategoryItem category;

    MessageCenterCategoryClickListener(MessageCenterView messageCenterView, CategoryItem categoryItem) {
        this.messageCenter = messageCenterView;
        this.category = categoryItem;
    }

    @Override
    public void onClick(View view) {
        Context context = messageCenter.context;
        // The type is read at click time, so a change made to the category item after binding is
        // still picked up.
        String str = this.category.type;
        Intent intent = new Intent(context, CategoryMessageListActivity.class);
        intent.putExtra("type", str);
        context.startActivity(intent);
    }
}
