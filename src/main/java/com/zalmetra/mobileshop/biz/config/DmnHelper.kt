/*
 * Keeps the selected region ("dmn") in the `AppConfig` singleton. `DmnState` does all the reading
 * and writing, and the outer helper methods only delegate to it. `saveEntry` is the single write
 * path: it copies an entry's fields into `AppConfig` and into `DisplayOptionPrefs`. `switchDmn`
 * records an analytics event, saves the entry, then posts one of two EventBus position events and
 * shows a toast.
 */
package com.zalmetra.mobileshop.biz.config

import app.config.AppConfig
import app.security.ToastUtils2
import com.zalmetra.mobileshop.biz.analysis.Analysis
import de.greenrobot.event.EventBus
import events.EventPoster
import home.guide.LandingGuideInfo
import app.util3.DisplayOptionPrefs
import text.StringUtils

/**
 * DMN 工具类
 */
object DmnHelper {
    /** The region code of the mainland: AppConfig's default dmnMode, the one MainActivity and DmnSwitchAct test for. */
    private const val MAINLAND = "CN"

    @JvmStatic
    fun getCurrentDmn(): String = DmnState.getCurrentEntry()?.bottomLoginTip ?: ""

    @JvmStatic
    fun isValidDmn(dmn: String?): Boolean {
        // The comparison is case-sensitive. "CN", null and "" return false, but "cn" and "US"
        // return true.
        return !StringUtils.isEmpty(dmn) && !dmn.equals(MAINLAND, ignoreCase = false)
    }

    @JvmStatic
    fun getCurrentDmnEntry(): LandingGuideInfo? = DmnState.getCurrentEntry()

    @JvmStatic
    fun findDmnEntry(dmn: String): LandingGuideInfo? = DmnState.findEntry(dmn)

    @JvmStatic
    fun getDmnName(): String = DmnState.getDmn()

    @JvmStatic
    fun hasDmn(): Boolean = DmnState.hasDmnSet()

    object DmnState {
        @JvmStatic
        fun checkDmnChange() {
            val realDmnOnline = getRealDmn()
            // Compares the live `currentDmn` with the stored `dmnMode`. If no entry in `dmnList`
            // matches the live value, `saveEntry` changes nothing, but the toast still shows.
            if (realDmnOnline != getDmn()) {
                saveEntry(findEntry(realDmnOnline))
                ToastUtils2.show("${realDmnOnline}")
            }
        }

        @JvmStatic
        fun switchDmn(entry: LandingGuideInfo?) {
            val oldDmnName = getDmn()
            val newDmnName = entry?.dmn ?: ""
            Analysis.trackEvent("change_dmn_success", hashMapOf("" to oldDmnName, "" to newDmnName))
            // This is read before saving, so the branch depends on the previous mode. Event 47 is
            // posted only when a non-"CN" mode was already set and the new entry is not "CN";
            // every other case posts 46.
            val dmnModeExist = hasDmnSet()
            // For a null entry, `entry?.dmn` is null and does not equal "CN", so with a mode
            // already set it takes the 47 branch. `saveEntry` then returns without storing
            // anything.
            if (dmnModeExist && !entry?.dmn.equals(MAINLAND, ignoreCase = false)) {
                saveEntry(entry)
                EventPoster.postPositionEvent(47, EventBus.getDefault())
            } else {
                saveEntry(entry)
                EventPoster.postPositionEvent(46, EventBus.getDefault())
            }
            ToastUtils2.show("" + entry?.name + "站")
        }

        @JvmStatic
        fun clearDmn() {
            // If `dmnList` has no "CN" entry, the current selection stays as it is.
            saveEntry(findEntry(MAINLAND))
        }

        @JvmStatic
        fun getCurrentEntry(): LandingGuideInfo? = AppConfig.getInstance().selectedDmn

        @JvmStatic
        fun findEntry(dmnName: String): LandingGuideInfo? {
            // Returns the first entry whose `dmn` matches exactly, with case counted, or null when
            // none matches.
            val dmnList = AppConfig.getInstance().dmnList
            val list = mutableListOf<LandingGuideInfo>()
            dmnList.forEach {
                if (it.dmn.equals(dmnName, ignoreCase = false)) {
                    list.add(it)
                }
            }
            if (list.isNotEmpty()) {
                return list[0]
            }
            return null
        }

        @JvmStatic
        fun getDmn(): String = AppConfig.getInstance().dmnMode ?: ""

        fun getRealDmn(): String = AppConfig.getInstance().currentDmn

        // True only when the mode is not "CN", nothing is selected yet, and `dmnLoaded` is true.
        fun isDmnSwitchPending(): Boolean = !AppConfig.getInstance().dmnMode.equals(MAINLAND) && getCurrentEntry() == null && AppConfig.getInstance().dmnLoaded == true

        // A null `dmnMode` also counts as set, because null does not equal "CN".
        @JvmStatic
        fun hasDmnSet(): Boolean = !AppConfig.getInstance().dmnMode.equals(MAINLAND)

        @JvmStatic
        fun isFirstOpen(): Boolean {
            val isFirstOpen: Boolean = DisplayOptionPrefs.getBoolean2("is_first_open_main_act", true)
            val realDmn = AppConfig.getInstance().currentDmn
            // The pref defaults to true, so a fresh install with a live region such as "US"
            // returns true; "CN" or "" return false.
            return isFirstOpen && !StringUtils.isEmpty(realDmn) && realDmn != MAINLAND
        }

        @JvmStatic
        private fun saveEntry(entry: LandingGuideInfo?) {
            // A null entry leaves both `AppConfig` and the prefs untouched.
            if (entry == null) return
            AppConfig.getInstance().selectedDmn = entry
            AppConfig.getInstance().dmnModeIcon = entry.icon
            AppConfig.getInstance().dmnMode = entry.dmn
            AppConfig.getInstance().dmnModeCountry = entry.nameEn
            // Only the code, icon and English name are written to prefs; `selectedDmn` itself is
            // held only in `AppConfig`.
            DisplayOptionPrefs.putString("dmn_mode", entry.dmn)
            DisplayOptionPrefs.putString("dmn_mode_icon", entry.icon)
            DisplayOptionPrefs.putString("dmn_mode_country", entry.nameEn)
        }
    }
}
