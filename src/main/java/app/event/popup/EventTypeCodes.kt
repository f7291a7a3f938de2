/*
 * Maps event-type names to numeric entrance ids; no name maps to 14, and any unknown name gives 0.
 */
package app.event.popup

object EventTypeCodes {
    @JvmStatic
    fun getEventTypeId(type: String): Int {
        return when (type) {
            "page_card" -> 1
            "goods_detail" -> 2
            "cat_list" -> 3
            "brand_detail" -> 4
            "add_cart" -> 5
            "order_check" -> 6
            "order_list" -> 7
            "order_detail" -> 8
            "search" -> 9
            "community_detail" -> 10
            "user_personal" -> 11
            "community_feed" -> 12
            "new_user" -> 13
            "app_exit" -> 15
            else -> 0
        }
    }
}
