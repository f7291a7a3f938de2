/*
 * Wraps any non-null object as a key: it feeds the bytes of the object's toString into a digest,
 * while equality and hash code come from the wrapped object, so two keys match exactly when their
 * objects are equal.
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import text.StringBuilders;

public final class ObjectKey implements x.b_2 {
  private final Object key;

  public ObjectKey(@NonNull Object key) {
    this.key = Objects.requireNonNull(key, "Argument must not be null");
  }

  @Override
  public void b(@NonNull MessageDigest instance) {
    instance.update(key.toString().getBytes(x.b_2.a));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return StringBuilders.create("ObjectKey{object=").append(key).append('}').toString();
  }
}
