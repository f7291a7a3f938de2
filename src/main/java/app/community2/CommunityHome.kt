/*
 * Turns one JSON object into the community home screen model: a banner section, hot topics and a
 * mixed feed of posts and banners. parseJson empties both lists before filling them, so each call
 * replaces the earlier contents instead of adding to them.
 */
package app.community2

import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import org.json.JSONObject

class CommunityHome {
  var crab: BannerSection? = null
  val hotTopics: ArrayList<MarkedTopic> = ArrayList()
  var pos: String? = null
    private set
  val feedItems: ArrayList<ValueWithCode<Any>> = ArrayList()
  var icon: String? = null
    private set
  var followNew: Boolean = false
    private set

  fun parseJson(data: JSONObject?) {
    feedItems.clear()
    hotTopics.clear()
    crab = BannerSection.fromJson(data?.optJSONObject("crab"))

    val topicList = data?.optJSONObject("hot_topic")?.optJSONArray("list")
    if (topicList != null) {
      for (i in 0 until topicList.length()) {
        // Topic entries that are not JSON objects are skipped.
        val cur = topicList.optJSONObject(i) ?: continue
        val tp = MarkedTopic()
        tp.parseJson(cur)
        hotTopics.add(tp)
      }
    }

    val items = data?.optJSONObject("post")?.optJSONArray("list")
    pos = data?.optJSONObject("post")?.optString("pos")
    if (items != null) {
      for (i in 0 until items.length()) {
        val type = items.optJSONObject(i).optString("type")
        if (type == "post") {
          val post = items.optJSONObject(i).optJSONObject("post_info")
          // Each feed entry carries a code for its kind: 0 wraps a Diary post and 1 wraps an
          // ImageAction banner. Entries of any other type are left out.
          feedItems.add(ValueWithCode(Diary(post), 0))
        } else if (type == "banner") {
          val da = items.optJSONObject(i).optJSONObject("banner_info")
          val act = ImageAction()
          act.image = da?.optString("img")
          act.action = da?.optString("action")
          feedItems.add(ValueWithCode(act, 1))
        }
      }
    }

    icon = data?.optString("icon")
    // Only an integer 1 sets followNew; a missing key or null data leaves it false.
    followNew = data != null && data.optInt("follow_new") == 1
  }
}
