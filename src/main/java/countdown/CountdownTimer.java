package countdown;

import android.os.Message;

import message.MessageCallback;
import message.MessageHandler;

/**
 * Counts down in whole seconds on the main thread, one message a second (the same counting as the
 * legacy com.zalmetra.mobileshop.util.CountdownUtil). Set the seconds left, then start; the
 * listener hears onTick(secondsLeft) each second and onFinish() at 0. Several timers in one list
 * keep apart by their request code (the message "what").
 */
public class CountdownTimer implements MessageCallback {

    public interface CountdownListener {
        void onTick(long leftTime);

        void onFinish();
    }

    private final MessageHandler handler = new MessageHandler(this);
    private final CountdownListener listener;
    private int requestCode = 0;
    private long leftTime;
    private boolean running;

    public CountdownTimer(CountdownListener listener) {
        this.listener = listener;
    }

    /** Hours are not wrapped at 24: 3725 s gives 1 h 2 min 5 s. */
    public static int getHours(long seconds) {
        return (int) (seconds / 3600);
    }

    public static int getMinutes(long seconds) {
        return (int) ((seconds % 3600) / 60);
    }

    public static int getSeconds(long seconds) {
        return (int) (seconds % 60);
    }

    public boolean isRunning() {
        return running;
    }

    public void setLeftTime(long seconds) {
        leftTime = seconds;
    }

    public void setSurplusTime(long seconds) {
        setLeftTime(seconds);
    }

    public void setTime(long seconds) {
        setLeftTime(seconds);
    }

    public void setRemaining(long seconds) {
        setLeftTime(seconds);
    }

    /** The message code of this timer; changing it while running ends the current chain. */
    public void setRequestCode(int code) {
        requestCode = code;
    }

    /**
     * With no time left this calls onFinish at once. Otherwise the first tick comes a second
     * later; calling start again does not speed the count up.
     */
    public void start() {
        handler.removeMessages(requestCode);
        if (leftTime > 0) {
            running = true;
            handler.sendEmptyMessageDelayed(requestCode, 1000);
            return;
        }
        running = false;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void cancel() {
        running = false;
        handler.removeMessages(requestCode);
    }

    public void reset() {
        cancel();
        leftTime = 0;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != requestCode || !running) {
            return;
        }
        leftTime--;
        if (leftTime <= 0) {
            running = false;
            if (listener != null) {
                listener.onTick(0);
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onTick(leftTime);
        }
        handler.sendEmptyMessageDelayed(requestCode, 1000);
    }
}
