/*
 * One parsed recall goods entry; only image, priceText and action are public.
 */
package app.recall

data class RepurchaseRecallGoods(
    private val goodsId: Long = 0L,
    private val houseId: Long = 0L,
    private val activityId: Long = 0L,
    val image: String = "",
    private val price: String = "",
    private val finalPrice: String = "",
    val priceText: String = "",
    val action: String = ""
)
