/*
 * Singleton signature that writes nothing into a digest, so it leaves a combined hash unchanged;
 * every caller shares the one instance from getInstance.
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements x.b_2 {
  private static final EmptySignature instance = new EmptySignature();

  private EmptySignature() {}

  @NonNull
  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
