/*
 * Click handler that opens CommunityTypeMessageActivity through IntentUtils, using the
 * message-center view's context; it reads nothing from the clicked view and passes no extras.
 */
package com.zalmetra.orphan;

import android.view.View;

import com.zalmetra.mobileshop.biz.message.CommunityTypeMessageActivity;

import app.common.IntentUtils;

class MessageCenterCommunityClickListener implements View.OnClickListener {
    final MessageCenterView messageCenter;

    MessageCenterCommunityClickListener(MessageCenterView messageCenterView) {
        this.messageCenter = messageCenterView;
    }

    @Override
    public void onClick(View view) {
        IntentUtils.startActivity(messageCenter.context, CommunityTypeMessageActivity.class);
    }
}
