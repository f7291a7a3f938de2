/*
 * Base listener for UI-thread events; onEvent does nothing unless a subclass overrides it.
 */
package app.camera.listener;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.otaliastudios.cameraview.c_2;

public abstract class UiEventListener {

  @UiThread
  public void onEvent(@NonNull c_2 event) {}
}
