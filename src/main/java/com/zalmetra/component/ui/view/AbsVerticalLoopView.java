/*
 * Rotates a ViewSwitcher through dataList. Each handleMessage binds the next item into the hidden
 * child via bindItem, flips to it with the in/out animations, and queues another message on
 * loopHandler, which calls back into handleMessage. Looping happens only while the list has at
 * least two items, and it begins once a first message reaches handleMessage.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.zalmetra.mobileshop.R;

import message.MessageCallback;
import message.MessageHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsVerticalLoopView<T> extends ViewSwitcher implements MessageCallback {
    private long animDuration;
    private int currentIndex;
    private List<T> dataList = new ArrayList<>();
    private MessageHandler loopHandler = new MessageHandler(this);
    private boolean started = false;

    public AbsVerticalLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new LoopViewFactory(this));
        Animation in = AnimationUtils.loadAnimation(getContext(), getAnimIn());
        Animation out = AnimationUtils.loadAnimation(getContext(), getAnimOut());
        // The longer of the two animation durations spaces later ticks, so a flip starts only
        // after both animations end.
        this.animDuration = Math.max(in.getDuration(), out.getDuration());
        setInAnimation(in);
        setOutAnimation(out);
    }

    protected int getAnimIn() {
        return R.anim.endless_scroll_tran_in;
    }

    protected int getAnimOut() {
        return R.anim.endless_scroll_tran_out;
    }

    protected abstract int getLoopItemLayoutID();

    protected abstract void bindItem(T t, View view, int i);

    public List<T> getDataList() {
        return this.dataList;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(this.dataList == null || this.dataList.size() < 2)) {
            // Wraps to 0 after the last item: with three items the index runs 0, 1, 2, 0.
            this.currentIndex = this.currentIndex >= this.dataList.size() + -1 ? 0 : this.currentIndex + 1;
            bindItem(this.dataList.get(this.currentIndex), getNextView(), this.currentIndex);
            showNext();
        }
        if (this.dataList != null && this.dataList.size() >= 2) {
            this.loopHandler.removeMessages(0);
            long j = 500;
            if (this.started) {
                // The first scheduled tick waits 500 ms; after that, each tick waits animDuration.
                j = 0 + this.animDuration;
            }
            this.loopHandler.sendEmptyMessageDelayed(0, j);
            this.started = true;
        }
    }
}
