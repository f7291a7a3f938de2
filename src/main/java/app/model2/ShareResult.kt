package app.model2

import com.zalmetra.component.protocol.ImgAction
import com.zalmetra.mobileshop.biz.order.protocol.OrderShareVersionExt
import com.zalmetra.mobileshop.biz.share.protocol.Share

/**
 * What an order offers to share after payment (Share.createShareByOrder): the share, its advert
 * image and the group-buy state.
 */
class ShareResult {
  @JvmField var share: Share? = null
  @JvmField var imgAction: ImgAction? = null
  @JvmField var versionExt: OrderShareVersionExt = OrderShareVersionExt()
}
