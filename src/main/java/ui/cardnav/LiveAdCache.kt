/*
 * Keeps, for each live-ad action, the server time in seconds when it was last shown, both in
 * memory and as a string set in DisplayOptionPrefs. loadLiveAdRecords must run first for stored
 * records to reach shouldShowLiveAd.
 */
package ui.cardnav

import app.config.AppConfig
import app.util3.DisplayOptionPrefs

object LiveAdCache {
    private const val STORAGE_KEY = "main_card_live_ad"
    private val lastShownTimes = hashMapOf<String, Long>()

    @JvmStatic
    fun shouldShowLiveAd(liveAdAction: String): Boolean {
        // An action with no record counts as time 0, and the result is true only while its record
        // is under 86400 seconds old.
        val lastTime = lastShownTimes[liveAdAction] ?: 0L
        return !isExpired(lastTime)
    }

    // A record expires one day (86400 seconds) after it was stored
    private fun isExpired(lastTime: Long): Boolean {
        val serverTime = AppConfig.getServerElapsedSeconds()
        return serverTime - lastTime >= 86400L
    }

    @JvmStatic
    fun loadLiveAdRecords() {
        val records = DisplayOptionPrefs.getStringSet2(STORAGE_KEY)
        records.forEach { record ->
            val split = record.split("##FloatLiveAdController##")
            if (split.size == 2) {
                val key = split[0]
                val time = split[1].toLong()
                if (isExpired(time).not()) {
                    lastShownTimes[key] = time
                }
            }
        }
    }

    @JvmStatic
    fun recordLiveAdShown(liveAdAction: String) {
        val updatedRecords = mutableSetOf<String>()
        lastShownTimes[liveAdAction] = AppConfig.getServerElapsedSeconds()
        // The whole map is written out on each call, dropping expired entries from storage, though
        // they stay in memory.
        lastShownTimes.forEach {
            if (isExpired(it.value).not()) {
                updatedRecords.add("${it.key}##FloatLiveAdController##${it.value}")
            }
        }

        DisplayOptionPrefs.putStringSet2(STORAGE_KEY, updatedRecords)
    }
}
