/*
 * Runs a one-second countdown on an Android Handler and reports each remaining value and the end
 * to a listener. Callers set the remaining seconds, optionally a message code, then call start.
 * start posts an immediate message; handleMessage decrements and re-posts itself every 1000 ms
 * until zero. stop cancels pending messages, and the static helpers split a second count into
 * hours, minutes and seconds.
 */
package com.zalmetra.mobileshop.util;

import android.os.Handler;
import android.os.Message;

import message.MessageCallback;
import message.MessageHandler;

public class CountdownUtil implements MessageCallback {
    private Handler handler;
    private OnTimeCountdownListener listener;
    /**
     * start, stop and handleMessage all match this code, so change it only while stopped; a
     * message still pending under an old code is neither cancelled nor counted.
     */
    private int messageWhat = 0;
    private long remainingSeconds;
    private boolean running;

    public interface OnTimeCountdownListener {
        void onFinish();

        void onTick(long remainingSeconds);
    }

    public CountdownUtil(OnTimeCountdownListener onTimeCountdownListener) {
        this.listener = onTimeCountdownListener;
        this.handler = new MessageHandler(this);
    }

    /**
     * Example: 3725 seconds gives 1 hour here, then 125 % 3600 / 60 = 2 minutes and 125 % 60 = 5
     * seconds.
     */
    public static int getHours(long seconds) {
        return (int) ((seconds / 60) / 60);
    }

    public static int getMinutes(long seconds) {
        return (int) ((seconds % 3600) / 60);
    }

    public static int getSeconds(long seconds) {
        return (int) ((seconds % 3600) % 60);
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setRemainingSeconds(long seconds) {
        this.remainingSeconds = seconds;
    }

    public final void start() {
        if (this.remainingSeconds > 0) {
            this.running = true;
            // Clearing first keeps a repeated start from running two message chains; the first
            // tick comes at once, so with 3 seconds the listener sees 2, then 1, then 0 with
            // onFinish, about two seconds after start.
            this.handler.removeMessages(this.messageWhat);
            this.handler.sendEmptyMessage(this.messageWhat);
            return;
        }
        // Zero or negative time finishes at once, with onFinish but no onTick.
        this.running = false;
        this.handler.removeMessages(this.messageWhat);
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public final void stop() {
        this.running = false;
        this.handler.removeMessages(this.messageWhat);
    }

    public final void setMessageWhat(int what) {
        this.messageWhat = what;
    }

    // Counts down one second per message and re-posts itself until the time runs out.
    @Override
    public final void handleMessage(Message message) {
        if (message.what == this.messageWhat) {
            this.remainingSeconds--;
            if (this.remainingSeconds <= 0) {
                this.running = false;
                if (this.listener != null) {
                    this.listener.onTick(0);
                    this.listener.onFinish();
                    return;
                }
                return;
            }
            if (this.listener != null) {
                this.listener.onTick(this.remainingSeconds);
            }
            this.handler.sendEmptyMessageDelayed(this.messageWhat, 1000);
        }
    }
}
