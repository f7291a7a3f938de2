package app.model4

import app.community2.TopicDetail
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.share.protocol.Share

/**
 * A person's page (User.getPerHomepage): the user, followed topics, posts, the rows built from
 * them, the paging position and the share.
 */
class PersonDetailResult {
  @JvmField var user: User? = null
  @JvmField var followTopics: MutableList<TopicDetail> = ArrayList()
  @JvmField var postList: MutableList<Diary> = ArrayList()
  @JvmField var items: MutableList<AdapterItem> = ArrayList()
  @JvmField var nextPos: String? = null
  @JvmField var share: Share = Share()
}
