/*
 * Single-method callback interface that receives a result string marked as never null.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull String extra);
}
