/*
 * Pairs a result value with an optional RequestError so one return carries both; neither can
 * change after construction.
 */
package app.common;

import notice.RequestError;

import org.jetbrains.annotations.Nullable;

public final class ResultHolder<T> {

  private final T value;

  @Nullable private final RequestError error;

  public ResultHolder(T value, @Nullable RequestError error) {
    this.value = value;
    this.error = error;
  }

  public final T getValue() {
    return this.value;
  }

  @Nullable
  public final RequestError getError() {
    return this.error;
  }
}
