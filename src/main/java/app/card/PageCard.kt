/*
 * Base model for a page card that is filled from one JSON object. parseFromJson reads the common
 * fields and the optional "conf" block, then hands the "material" array to the subclass through
 * parseMaterials. Card identity rests on key, an MD5 of the whole JSON text, which both equals and
 * hashCode use. The hash property lazily caches a view-type value computed from the parsed card,
 * so parsing should come before first use.
 */
package app.card

import app.goods3.GoodsCategory
import text.StringUtils
import app.util.resolveViewType
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.protocol.UIColor

import org.json.JSONArray
import org.json.JSONObject

abstract class PageCard {
    @JvmField var cardId: String = ""
    @JvmField var type: String? = ""
    @JvmField var subType: String? = ""
    @JvmField var title: String? = ""
    @JvmField var icon: String? = ""
    @JvmField var more: String = ""
    @JvmField var action: String = ""

    @JvmField var hasTopLine: Boolean = false
    @JvmField var hasBottomLine: Boolean = false
    @JvmField var hasMiddleLine: Boolean = false
    @JvmField var scale: Float = 0f
    @JvmField var nextRefreshTime: Long = 0L

    @JvmField var lineLeftDistance: Int = 0
    @JvmField var lineRightDistance: Int = 0

    var fontColor: UIColor? = null
        private set

    @JvmField var recommendParams: String = ""
    @JvmField var hasRecommendParams = false
    /**
     * Returns 0 until a card with a "conf" block has been parsed.
     */
    fun getMaterialCount(): Int = this.materialCount

    private var materialCount = 0

    @JvmField var hasPlaceholderPaging = false

    @JvmField var placeholderPagingParams: String = ""

    var selected = false

    var key: String = ""
        private set
    /**
     * -1 marks "not computed yet". A negative result from resolveViewType would be recomputed on
     * every read.
     */
    @JvmField var hashValue = -1
    open val pageType: String?
        get() = if (!StringUtils.isEmpty("")) "page" else this.pageTarget
    @JvmField var pageTarget: String? = ""

    @JvmField var extraParams: String = ""

    val hash: Int
        get() {
            if (this.hashValue < 0) {
                this.hashValue = resolveViewType(this)
            }

            return this.hashValue
        }

    open val children: List<PageCard>
        get() = ArrayList(0)

    open fun getChildAt(index: Int): PageCard? = null

    open val extra: GoodsCategory?
        get() = null

    override operator fun equals(obj: Any?): Boolean {
        if (obj == null || obj !is PageCard) {
            return false
        }
        // Cards compare equal only when they share a non-empty key, that is, when they were parsed
        // from identical JSON text. A card whose key is still empty is unequal to every card.
        return !StringUtils.isEmpty(this.key) && this.key == obj.key
    }

    override fun hashCode(): Int = key.hashCode()

    fun parseFromJson(page: JSONObject) {
        // Must run first so that equals and hashCode reflect this JSON, even if later field reads
        // fail.
        key = MD5Tools.toMD5(page.toString())

        // optString returns "" for missing keys, so these fields become empty rather than null.
        cardId = page.optString("page_card_id")
        type = page.optString("type")
        subType = page.optString("sub_type")

        title = page.optString("title")
        icon = page.optString("icon")
        more = page.optString("more")
        action = page.optString("action")

        // Each flag is true only for the exact value 1. A missing key reads as 0, which gives
        // false.
        hasTopLine = page.optInt("top_line") == 1
        hasBottomLine = page.optInt("bottom_line") == 1
        hasMiddleLine = page.optInt("middle_line") == 1
        // Read as an Int and then widened, so values beyond the Int range cannot arrive intact.
        nextRefreshTime = page.optInt("next_refresh_time").toLong()
        lineLeftDistance = page.optInt("line_left_distance")
        lineRightDistance = page.optInt("line_right_distance")

        val config = page.optJSONObject("conf")
        if (config != null) {
            val scale = config.optDouble("scale")
            // optDouble returns NaN for a missing "scale", and NaN > 0 is false, so the previous
            // scale is kept when the value is absent or not positive.
            if (scale > 0) {
                this.scale = scale.toFloat()
            }

            config.optInt("card_circular")

            fontColor = UIColor.parse(config.optString("font_color"))

            recommendParams = config.optString("recommend_params")
            // The flag mirrors whether the parameter string is non-empty. The same holds for
            // placeholder paging below.
            hasRecommendParams = !StringUtils.isEmpty(recommendParams)

            placeholderPagingParams = config.optString("placeholder_paging_params")
            hasPlaceholderPaging = !StringUtils.isEmpty(placeholderPagingParams)

            materialCount = config.optInt("material_count")
        }

        // Runs even when "conf" is absent, and optJSONArray gives null for a missing "material",
        // so implementations must accept null for either argument.
        parseMaterials(config, page.optJSONArray("material"))
    }

    protected abstract fun parseMaterials(config: JSONObject?, material: JSONArray?)
}
