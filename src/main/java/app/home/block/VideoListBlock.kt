/*
 * Video list card. The config object sets auto-play, rounded corners, tag visibility and three
 * colors, and the first material entry becomes videoInfo.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo
import kotlin.jvm.JvmField
import org.json.JSONArray
import org.json.JSONObject

class VideoListBlock : PageCard() {

    @JvmField
    var videoInfo: VideoInfo? = null

    @JvmField
    var autoPlay: Boolean = false

    @JvmField
    var circularCorner: Boolean = false

    var bgColor: UIColor? = null
        private set
    var titleColor: UIColor? = null
        private set
    var descColor: UIColor? = null
        private set

    @JvmField
    var showTag: Boolean = false

    public override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            // Each flag is true only when its value is exactly 1; a missing key reads as 0 and
            // gives false.
            autoPlay = json.optInt("is_auto_play") == 1
            circularCorner = json.optInt("is_circular_corner") == 1

            json.optInt("is_show_play_icon")
            showTag = json.optInt("is_show_tag") == 1

            json.optString("bg_color")?.let {
                // When parse yields null for the given string, each color uses a fixed default:
                // white background, dark title, grey description.
                bgColor = UIColor.parse(it) ?: UIColor.parse("#FFFFFF")
            }
            json.optString("title_color")?.let {
                titleColor = UIColor.parse(it) ?: UIColor.parse("#191919")
            }
            json.optString("desc_color")?.let {
                descColor = UIColor.parse(it) ?: UIColor.parse("#9e9e9e")
            }
        }
        if (materials != null) {
            // A new VideoInfo replaces any earlier one on each parse; only index 0 is read, and
            // later entries are ignored.
            this.videoInfo = VideoInfo()
            this.videoInfo!!.fromJson(materials.optJSONObject(0))
        }
    }
}
