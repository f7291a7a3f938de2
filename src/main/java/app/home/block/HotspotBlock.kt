/*
 * Builds a two-part hotspot card: a left banner from json.left.list and a right hover banner from
 * json.right, each validated before being handed to its own module's parseMaterials. Any failed
 * check returns early with isLoaded false and both modules freshly reset, so isLoaded tells
 * whether both halves were filled. Both modules take this card's type.
 */
package app.home.block

import app.card.PageCard
import org.json.JSONArray
import org.json.JSONObject

class HotspotBlock : PageCard() {
    var isLoaded = false
        private set

    var left = BannerModule()
        private set

    var right = HoverBannerModule()
        private set


    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {

        // Resetting first means a failed parse never exposes data from a previous call.
        isLoaded = false
        left = BannerModule()
        right = HoverBannerModule()

        val bLeft = json?.optJSONObject("left")?.optJSONArray("list") ?: return
        val bRightObj = json?.optJSONObject("right") ?: return
        // The ratio is read from the right object but applied as the left banner's scale; for
        // example, 0.5 gives left.scale 0.5f, while 0, a negative value, NaN or infinity aborts.
        val leftScale = bRightObj.optDouble("fg_img_ratio", 0.0)
        if (leftScale.isInfinite() || leftScale.isNaN()) {
            return
        }

        if (leftScale <= 0) {
            return
        }
        if (bRightObj.optString("fg_img").isBlank()) {
            return
        }
        //左经校验
        val bLeftValidArray = JSONArray()
        // Left entries without a non-blank img are dropped, and if none survive the whole card is
        // rejected.
        for (i in 0 until bLeft.length()) {
            val b = bLeft.optJSONObject(i) ?: continue
            if (!b.optString("img").isBlank()) {
                bLeftValidArray.put(b)
            }
        }
        if (bLeftValidArray.length() == 0) {
            return
        }
        // The left module gets an empty json object, so only the filtered list drives it.
        left.parseMaterials(JSONObject(), bLeftValidArray)

        left.scale = leftScale.toFloat()
        left.type = this.type


        //右校验热点
        val bRightParams = JSONObject(bRightObj.toString())

        listOf<String>("action_items", "hover_items").forEach { m ->
            val ja = bRightObj.optJSONArray(m)
            val bRightActionArray = JSONArray()
            if (ja != null) {
                for (i in 0 until ja.length()) {
                    val b = ja.optJSONObject(i) ?: continue
                    val rect= b.optJSONObject("rect") ?:continue
                    val x = rect.optDouble("x", Double.NaN)
                    val y = rect.optDouble("y", Double.NaN)
                    val width = rect.optDouble("width", Double.NaN)
                    val height = rect.optDouble("height", Double.NaN)
                    if (!x.isFinite() || !y.isFinite() || !width.isFinite() || !height.isFinite()) {
                        continue
                    }
                    // A hotspot's origin must lie in [0,1) on both axes and its size must be
                    // positive; for example, a rect with x 0.2 and y 1.0 is skipped. x plus width
                    // is not checked.
                    if (x < 0 || x >= 1) continue
                    if (y < 0 || y >= 1) continue
                    if (width <= 0) continue
                    if (height <= 0) continue


                    bRightActionArray.put(b)
                }
            }
            // Each key is written even when the source lacks it, so the right module always sees
            // an array, possibly empty.
            bRightParams.put(m, bRightActionArray)
        }
        // 右侧热点不留左右边距
        bRightParams.put("left_margin", 0)
        bRightParams.put("right_margin",0)

        right.parseMaterials(bRightParams, null)
        right.type = this.type
        // Reached only after every check passed and both modules parsed.
        isLoaded = true
    }
}
