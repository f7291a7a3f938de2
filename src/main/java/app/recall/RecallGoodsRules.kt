/*
 * Shows the recall block for a scene when the info is valid and either no close time is stored or
 * closeDays have passed since it.
 */
package app.recall

import app.util3.DisplayOptionPrefs

object RecallGoodsRules {
    @JvmStatic
    fun shouldShow(scene: String, info: RepurchaseRecallInfo?): Boolean {
        if (info == null || !info.isValid()) {
            return false
        }
        
        val closedAt = DisplayOptionPrefs.getLong2("frequent_goods_closed_at_$scene", 0)
        if (closedAt <= 0) {
            return true
        }
        
        // Negative days count as 0; 3 days is 259,200,000 ms.
        val closeDays = if (info.closeDays < 0) 0 else info.closeDays
        val cooldownMs = closeDays * 24L * 60 * 60 * 1000
        return System.currentTimeMillis() - closedAt >= cooldownMs
    }
}
