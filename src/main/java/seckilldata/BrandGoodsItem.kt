package seckilldata

import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageFlashListItemInfo

/** One brand of the flash-sale list with its goods; isFirst for the very first row of the list. */
class BrandGoodsItem : ListItem() {
    var isFirst: Boolean = false
    var goods: SeckillSubPageFlashListItemInfo? = null
}
