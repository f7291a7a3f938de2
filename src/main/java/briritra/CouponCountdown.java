/*
 * Runs a single shared coupon countdown with two repeating handler messages. Message 1 fires every
 * two seconds and sends the coupon code, task id and accumulated tick count to LiveApi. Message 2
 * fires every second and reports the seconds left until the coupon's expireAt. Both messages stop
 * and listeners hear onExpired once server-elapsed time passes expireAt. start must run before the
 * first message fires, because handleMessage reads coupon and couponCode.
 */
package briritra;

import android.content.Context;
import android.os.Message;

import com.zalmetra.mobileshop.biz.live.protocol.BririTraInfo;

import app.config.AppConfig;

import couponapi.LiveApi;

import java.util.LinkedList;
import java.util.List;

import message.MessageCallback;
import message.MessageHandler;

public class CouponCountdown implements MessageCallback {
    /**
     * Built lazily from the application context, so the shared instance holds no activity.
     */
    private static CouponCountdown instance;
    private BririTraInfo coupon;
    private String couponCode;
    private MessageHandler handler = new MessageHandler(this);
    private List<CountdownListener> listeners = new LinkedList();
    private LiveApi requester;
    private int tickCount;

    public interface CountdownListener {
        void onExpired();

        void onTick(int i, int i2);

        void onRemaining(int i);
    }

    static void notifyProgress(CouponCountdown couponCountdown, int i, int i2) {
        for (CountdownListener onTick : couponCountdown.listeners) {
            onTick.onTick(i, i2);
        }
    }

    private void notifyExpired() {
        for (CountdownListener onExpired : this.listeners) {
            onExpired.onExpired();
        }
    }

    public static CouponCountdown getInstance(Context context) {
        if (instance == null) {
            instance = new CouponCountdown(context.getApplicationContext());
        }
        return instance;
    }

    private CouponCountdown(Context context) {
        this.requester = new LiveApi(context);
    }

    public void incrementTickCount() {
        this.tickCount++;
    }

    public void addListener(CountdownListener countdownListener) {
        this.listeners.add(countdownListener);
    }

    public void start(String str, BririTraInfo bririTraInfo) {
        this.coupon = bririTraInfo;
        this.couponCode = str;
        // Removing before sending leaves one pending message of each kind when start is called
        // again; the first request goes out after two seconds and the first remaining-time report
        // after one.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 2000);
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Cancels the scheduled messages and drops the listeners; start and addListener again resume.
     */
    public void stop() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.listeners.clear();
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i == 1) {
            this.requester.fetchCritCoupon(this.couponCode, this.coupon.taskId, this.tickCount, new CouponCallback(this));
            // Reset right after the call, so each request carries only the ticks counted since the
            // previous one.
            this.tickCount = 0;
            this.handler.sendEmptyMessageDelayed(1, 2000);
            if (AppConfig.getServerElapsedSeconds() > this.coupon.expireAt) {
                this.handler.removeMessages(1);
                this.handler.removeMessages(2);
                notifyExpired();
            }
        } else if (i == 2) {
            // Example: expireAt 1000 and server-elapsed 990 give 10, which is reported and
            // rescheduled; at 1000 or later the value is zero or less and expiry is signalled.
            int serverElapsedSeconds = (int) (this.coupon.expireAt - AppConfig.getServerElapsedSeconds());
            if (serverElapsedSeconds > 0) {
                this.handler.sendEmptyMessageDelayed(2, 1000);
                for (CountdownListener countdownListener : this.listeners) {
                    countdownListener.onRemaining(serverElapsedSeconds);
                }
                return;
            }
            notifyExpired();
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
        }
    }
}
