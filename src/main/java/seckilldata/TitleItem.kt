package seckilldata

/** The title row of the flash-sale list; isFirst when no ad row is above it. */
class TitleItem : ListItem() {
    var isFirst: Boolean = false
    var title: String? = null
    var desc: String = ""
}
