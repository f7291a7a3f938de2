package seckilldata

import com.zalmetra.component.protocol.ImageScaleAction

/** The ad row at the top of the first flash-sale page: image, link and width/height ratio. */
class AdItem : ListItem() {
    var image: ImageScaleAction? = null
}
