/*
 * Rotates notice titles in one banner line using two stacked TextViews: one shows the current
 * title and the other holds the next. renderModule shows the current title and, when there are two
 * or more, posts message 0 after 7000 ms. handleMessage slides the views, reposts the message, and
 * through NoticeAnimationListener lets swapText advance currentIndex and refill the hidden view.
 * Detach cancels the pending message and attach posts it again. A banner click opens the current
 * title's action, and the close button collapses the card.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

import app.home.block.TagItemsModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.util3.ViewUtils;
import exposure.ExposureTracker;
import message.MessageCallback;
import message.MessageHandler;

public class NoticeModuleView extends ModuleView implements MessageCallback {
    /**
     * Drives the rotation through delayed message 0 to handleMessage; renderModule and
     * onAttachedToWindow remove any pending 0 before posting, so only one is queued.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Items size cached at the last render; 0 stops the rotation and makes banner clicks do
     * nothing.
     */
    private int noticeCount;
    /**
     * Kept across renders and reset to 0 only when it falls outside the new list.
     */
    private int currentIndex;
    private TagItemsModule noticeData;
    private TextView contentView;
    private TextView hintView;
    private TextView titleView;

    public NoticeModuleView(Context context) {
        super(context, null);
    }

    // Moves to the next notice once the slide animation ends and preloads the following text into the hidden view.
    static void swapText(NoticeModuleView noticeModuleView, boolean firstShown) {
        // Wraps to 0 past the last notice. For example, with 3 notices at index 2 the index
        // becomes 0, and the preloaded next text is item 1.
        int i = noticeModuleView.currentIndex + 1;
        noticeModuleView.currentIndex = i;
        if (i >= noticeModuleView.noticeCount) {
            noticeModuleView.currentIndex = 0;
        }
        if (noticeModuleView.currentIndex < noticeModuleView.noticeData.items.size()) {
            CharSequence charSequence = noticeModuleView.noticeData.items.get(noticeModuleView.currentIndex).title;
            CharSequence nextText = noticeModuleView.getNextText();
            // If contentView was showing, hintView now shows the new current title and the hidden
            // contentView takes the next one; otherwise the roles are swapped.
            if (firstShown) {
                noticeModuleView.contentView.setText(nextText);
                noticeModuleView.hintView.setText(charSequence);
                noticeModuleView.contentView.setVisibility(View.GONE);
                return;
            }
            noticeModuleView.hintView.setText(nextText);
            noticeModuleView.contentView.setText(charSequence);
            noticeModuleView.hintView.setVisibility(View.GONE);
        }
    }

    private String getNextText() {
        // Wraps to item 0 after the last title; for example, with 2 notices at index 1 it returns
        // item 0. It expects a non-empty list.
        return this.currentIndex + 1 >= this.noticeCount ? this.noticeData.items.get(0).title : this.noticeData.items.get(this.currentIndex + 1).title;
    }

    @Override
    public void updateTimeRange(long start, long end) {
        // Exposure is reported with the module's own action and type, not with data from the
        // individual notices.
        ExposureTracker.track(this.noticeData.action, this.noticeData.type, start, end);
    }

    @Override
    public void renderModule(PageCard data) {
        this.noticeData = (TagItemsModule) data;
        this.noticeCount = this.noticeData.items.size();
        // With an empty list the rotation stops and the previous texts stay as they are.
        if (this.noticeCount == 0) {
            this.handler.removeMessages(0);
            return;
        }
        if (this.currentIndex >= this.noticeCount) {
            this.currentIndex = 0;
        }
        this.titleView.setText(this.noticeData.tagText);
        this.contentView.setText(this.noticeData.items.get(this.currentIndex).title);
        // Every render returns to contentView visible and hintView hidden, the state handleMessage
        // reads through isShown.
        this.contentView.setVisibility(View.VISIBLE);
        this.hintView.setVisibility(View.GONE);
        this.handler.removeMessages(0);
        // A single notice never rotates, and hintView only gets text when there is a next title.
        if (this.noticeData.items.size() > 1) {
            this.hintView.setText(getNextText());
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    @Override
    public void createContentView(FrameLayout content) {
        FrameLayout.inflate(getContext(), R.layout.module_notice, content);
        this.contentView = (TextView) findViewById(R.id.module_notice_content);
        this.hintView = (TextView) findViewById(R.id.module_notice_content_hint);
        findViewById(R.id.module_notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the notice card in place (zero size), like an empty card.
                NoticeModuleView.this.collapseLayout();
            }
        });
        this.titleView = (TextView) findViewById(R.id.module_notice_title);
        content.setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 10));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks while the last render had no notices; otherwise it opens the
                // action of the title at currentIndex.
                if (NoticeModuleView.this.noticeCount != 0) {
                    SchemeRouter.openLinkWithSource(NoticeModuleView.this.getContext(), NoticeModuleView.this.noticeData.items.get(NoticeModuleView.this.currentIndex).action, NoticeModuleView.this.noticeData.extraParams);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending rotation so no animation runs while the view is detached.
        this.handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the rotation stopped on detach, when a render scheduled one.
        if (this.noticeData != null && this.noticeData.items.size() > 1) {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 7000);
        }
    }

    // Slides the visible notice out and the preloaded one in, then schedules the next rotation.
    @Override
    public void handleMessage(Message msg) {
        AnimationSet outAnim = new AnimationSet(true);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        // Type 1 is RELATIVE_TO_SELF: the outgoing view fades while sliding up by its own height,
        // and the incoming one rises from one height below.
        TranslateAnimation outTrans = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        outAnim.addAnimation(outAlpha);
        outAnim.addAnimation(outTrans);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setDuration(300);
        // isShown tells which of the two views currently displays the notice; it sets the
        // direction of the swap and is passed on to swapText.
        boolean firstShown = this.contentView.isShown();
        AnimationSet inAnim = new AnimationSet(true);
        AlphaAnimation alpha_in = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation translate_in = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        inAnim.addAnimation(alpha_in);
        inAnim.addAnimation(translate_in);
        inAnim.setInterpolator(new AccelerateInterpolator());
        inAnim.setDuration(300);
        inAnim.setAnimationListener(new NoticeAnimationListener(this, firstShown));
        // The incoming view is made visible before it animates; the outgoing one is hidden later
        // by swapText, once inAnim ends.
        if (firstShown) {
            this.hintView.setVisibility(View.VISIBLE);
            this.contentView.startAnimation(outAnim);
            this.hintView.startAnimation(inAnim);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.startAnimation(inAnim);
            this.hintView.startAnimation(outAnim);
        }
        // Reposts at animation start, so rotations begin every 7000 ms, counting the 300 ms slide.
        this.handler.sendEmptyMessageDelayed(0, 7000);
    }
}
