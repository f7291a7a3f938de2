/*
 * Routes taps in community lists by a kind fixed at construction. userClick (kind 0) reads a User
 * from the tapped view's tag and opens that user's action link through SchemeRouter. topicClick
 * (kind 1) starts TopicListActivity from the view's context with a plain intent. The two shared
 * instances hold nothing beyond that kind, so one listener can be set on many views.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.TopicListActivity;

public final class CommunityClickListener implements View.OnClickListener {
    public static final CommunityClickListener userClick = new CommunityClickListener(0);
    public static final CommunityClickListener topicClick = new CommunityClickListener(1);

    // 0 opens the tagged user's link, anything else opens the topic list
    public final int kind;
    public CommunityClickListener(int k) { this.kind = k; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Object tg = v.getTag();
                // A tag that is missing or is not a User leaves user null, so the tap does
                // nothing.
                boolean isOk = tg instanceof User;
                User user = null;
                if (isOk) {
                    user = (User)tg;
                }

                if (user != null) {
                    SchemeRouter.openLink(v.getContext(), user.action);
                }
                break;
            default:
                Context context = v.getContext();
                int topicType = TopicListActivity.DEFAULT_TYPE;
                context.startActivity(new Intent(context, TopicListActivity.class));
        }

    }
}
