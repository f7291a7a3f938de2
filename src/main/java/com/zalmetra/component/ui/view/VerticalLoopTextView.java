/*
 * Cycles a list of strings through a ViewSwitcher, sliding each in and out with the loaded
 * animations at a fixed interval. setItemViewLayout must set the factory first, because setTexts,
 * setTextColor and handleMessage look for scroll_item_text_view inside the switcher's current and
 * next views. Each tick writes the following string into the hidden view, shows it and queues the
 * next tick. The loop runs only with two or more strings and pauses when the view or its window is
 * hidden.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

import message.MessageCallback;
import message.MessageHandler;

public class VerticalLoopTextView extends ViewSwitcher implements MessageCallback {
    private List<String> textList = new ArrayList<>();
    private int curIndex;
    private MessageHandler loopHandler = new MessageHandler(this);
    /**
     * Delay between swaps in milliseconds, set by setTexts.
     */
    private int intervalMs;

    public VerticalLoopTextView(Context context, AttributeSet attr) {
        super(context, attr);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.endless_scroll_text_view_tran_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.endless_scroll_text_view_tran_out));
    }

    public void startLoop() {
        // With fewer than two strings there is nothing to rotate to, so no tick is queued.
        if (textList == null || textList.size() < 2) {
            return;
        }
        // Clearing first keeps at most one pending tick even when startLoop is called repeatedly.
        loopHandler.removeMessages(0);
        loopHandler.sendEmptyMessageDelayed(0, intervalMs);
    }

    public void stopLoop() {
        loopHandler.removeMessages(0);
    }

    public void setTexts(List<String> texts, int intervalMs) {
        this.curIndex = 0;
        this.intervalMs = intervalMs;

        // For a null list the current strings stay, but the index and interval have already been
        // reset.
        if (texts == null) {
            return;
        }
        this.textList.clear();
        textList.addAll(texts);
        String text = texts.isEmpty() ? "" : texts.get(0);
        TextView textView = (TextView) getCurrentView().findViewById(R.id.scroll_item_text_view);
        textView.setText(text);
        startLoop();
    }

    public int getCurItemIndex() {
        return curIndex;
    }

    public String getCurrentText() {
        if (textList != null && !textList.isEmpty()) {
            return textList.get(curIndex);
        }
        return "";
    }

    /**
     * Returns the live internal list, so changing it alters what the loop shows.
     */
    public List<String> getListString() {
        return textList;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the loop, but becoming visible again does not restart it. That happens only
        // through the window callback, setTexts or startLoop.
        if (visibility != VISIBLE) {
            stopLoop();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            stopLoop();
        } else {
            startLoop();
        }
    }


    @Override
    public void handleMessage(Message message) {
        if (textList == null || textList.size() < 2) {
            return;
        }
        // Wraps to the start: with three strings the index goes 0, 1, 2, 0.
        curIndex = curIndex == textList.size() - 1?0:curIndex + 1;
        String text = textList.get(curIndex);

        // 刷新布局
        TextView textView = (TextView) getNextView().findViewById(R.id.scroll_item_text_view);
        textView.setText(text);
        showNext();

        startLoop();
    }

    public void setItemViewLayout(int itemViewLayoutID) {
        // ViewSwitcher asks the factory for its two children as soon as it is set, so this must
        // come before any text or colour is set.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(itemViewLayoutID, VerticalLoopTextView.this, false);
            }
        });
    }

    public void setTextColor(int color) {
        TextView textView = (TextView) getCurrentView().findViewById(R.id.scroll_item_text_view);
        textView.setTextColor(color);
        textView = (TextView) getNextView().findViewById(R.id.scroll_item_text_view);
        textView.setTextColor(color);
    }
}
