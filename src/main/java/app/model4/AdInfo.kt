package app.model4

import com.zalmetra.mobileshop.biz.account.protocol.ProfileCenterAdImg

/**
 * The advert strip of the profile page (ad_list): its images, their summed width ratio and the
 * strip's aspect scale; UserInfo fills it.
 */
class AdInfo {
  @JvmField var total: Int = 0
  @JvmField var scale: Float = 0f
  @JvmField var imgs: MutableList<ProfileCenterAdImg> = ArrayList()
  /** The image urls one after another, as they were added. */
  @JvmField var imgUrls: StringBuilder = StringBuilder()
}
