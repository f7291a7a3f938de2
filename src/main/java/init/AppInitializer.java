/*
 * Only the first init call, even among concurrent ones, runs a LoginHelper for the given context
 * on a background thread.
 */
package init;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import app.thread.ThreadUtils;

public final class AppInitializer {
  // 是否已初始化
  private static final AtomicBoolean initialized = new AtomicBoolean();

  public static void init(Context context) {
    if (!initialized.getAndSet(true)) {
      ThreadUtils.INSTANCE.runOnBackground(new LoginHelper(context));
    }
  }
}
