/*
 * Stores the processor count and total RAM found by detect so isHighEnd can rate the device;
 * detect must run first.
 */
package app.device

import android.app.ActivityManager
import android.content.Context

object DeviceTier {
  /**
   * With -1, isHighEnd stays false until detect runs.
   */
  private var cpuCount = -1
  private var totalMemoryGb = -1f

  fun detect(context: Context) {
    cpuCount = Runtime.getRuntime().availableProcessors()
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mi = ActivityManager.MemoryInfo()
    am.getMemoryInfo(mi)
    totalMemoryGb = mi.totalMem / (1024f * 1024f * 1024f)
  }

  fun isHighEnd(): Boolean = cpuCount >= 4 && totalMemoryGb > 3f
}
