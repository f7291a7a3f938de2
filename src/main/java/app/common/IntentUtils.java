/*
 * Starts an activity of the given class through an explicit Intent from the supplied context.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

public final class IntentUtils {

  public static void startActivity(Context context, Class activity) {
    Intent intent = new Intent(context, activity);
    context.startActivity(intent);
  }
}
