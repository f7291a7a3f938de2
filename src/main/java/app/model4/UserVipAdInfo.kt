package app.model4

/**
 * The VIP card entrance of the profile page (card_list.vip); UserInfo fills it.
 */
class UserVipAdInfo {
  @JvmField var activate: Boolean = false
  @JvmField var vipIcon: String? = null
  @JvmField var title: String? = null
  @JvmField var subtitleList: MutableList<String> = ArrayList()
  @JvmField var action: String? = null
  @JvmField var bgImg: String? = null
  @JvmField var tip: String? = null
}
