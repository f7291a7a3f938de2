/*
 * Contract for a load destination. It receives start, failure, ready-resource and cleared
 * callbacks with optional drawables, reports its size through a callback object, and holds the
 * request bound to it, besides the LifecycleListener events.
 */
package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lifecycle.LifecycleListener;

import request.Request;

import transition.Transition;

public interface Target<R> extends LifecycleListener {
  void onLoadStarted(@Nullable Drawable placeholder);

  void onLoadFailed(@Nullable Drawable errorDrawable);

  void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

  void onLoadCleared(@Nullable Drawable placeholder);

  void getSize(@NonNull CouDanActivityGoodsListener cb);

  void removeCallback(@NonNull CouDanActivityGoodsListener cb);

  void setRequest(@Nullable Request request);

  @Nullable
  Request getRequest();
}
