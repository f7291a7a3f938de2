/*
 * Base target whose size is fixed at Integer.MIN_VALUE for both width and height. It stores
 * whatever request is set on it and answers getSize at once with that fixed size. The start, clear
 * and lifecycle callbacks are left empty for subclasses to override, while onLoadFailed and
 * onResourceReady remain abstract.
 */
package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import request.Request;
import request.SingleRequest;

import util.Util;

public abstract class SizedTarget<T> implements Target<T> {
  private final int height;
  private final int width;
  @Nullable private Request request;

  public SizedTarget() {
    // Construction throws IllegalArgumentException if Util.isValidDimensions rejects the fixed
    // size.
    if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
              + Integer.MIN_VALUE
              + " and height: "
              + Integer.MIN_VALUE);
    } else {
      this.width = Integer.MIN_VALUE;
      this.height = Integer.MIN_VALUE;
    }
  }

  @Override
  public final void setRequest(@Nullable Request request) {
    this.request = request;
  }

  @Override
  @Nullable
  public final Request getRequest() {
    return this.request;
  }

  /**
   * The callback is answered synchronously, so cb must be a SingleRequest or the cast throws
   * ClassCastException.
   */
  @Override
  public final void getSize(@NonNull CouDanActivityGoodsListener cb) {
    ((SingleRequest) cb).onSizeReady(this.width, this.height);
  }

  /**
   * Nothing to remove, since getSize never keeps cb.
   */
  @Override
  public final void removeCallback(@NonNull CouDanActivityGoodsListener cb) {
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }
}
