package app.share.log;

import android.util.Log;

import androidx.annotation.Nullable;

import com.xingin.xhssharesdk.log.IShareLogger;

/**
 * Routes the share SDK's log calls to android.util.Log.
 */
public final class AndroidShareLogger implements IShareLogger {
    @Override // com.xingin.xhssharesdk.log.IShareLogger
    public final void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override // com.xingin.xhssharesdk.log.IShareLogger
    public final void e(String tag, String msg, @Nullable Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override // com.xingin.xhssharesdk.log.IShareLogger
    public final void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override // com.xingin.xhssharesdk.log.IShareLogger
    public final void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override // com.xingin.xhssharesdk.log.IShareLogger
    public final void w(String tag, String msg, @Nullable Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
