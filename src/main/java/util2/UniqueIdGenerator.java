/*
 * Builds ids from an optional module prefix plus dot, then subModule, then a shared thread-safe
 * counter.
 */
package util2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 唯一ID生成器
 */
public class UniqueIdGenerator {

  private static AtomicInteger counter = new AtomicInteger(0);

  public static String generateId(String module, String subModule) {
    StringBuilder builder = new StringBuilder(16);
    if (module != null) {
      builder.append(module).append('.');
    }
    builder.append(subModule);
    // Masking keeps the number non-negative after the counter overflows.
    builder.append(counter.incrementAndGet() & Integer.MAX_VALUE);
    return builder.toString();
  }

}
