/*
 * Forwards each log call of the share SDK's logger interface straight to android.util.Log at the
 * same level. It passes along the tag and message, plus the throwable for errors and warnings,
 * which may be null. The class is final and adds no filtering or formatting.
 */
package app.share.log;

import android.util.Log;

import androidx.annotation.Nullable;

import com.xingin.xhssharesdk.log.IShareLogger;

public final class AndroidShareLogger implements IShareLogger {
    @Override
    public final void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public final void e(String tag, String msg, @Nullable Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override
    public final void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public final void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public final void w(String tag, String msg, @Nullable Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
