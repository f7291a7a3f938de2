package app.cart.model

import org.json.JSONObject

/**
 * The extend_info of a cart advert: its keys and values as the server sends them.
 */
class DiaryItemClickListener {

    val values: HashMap<String, String> = HashMap()

    fun parse(json: JSONObject) {
        for (key in json.keys()) {
            values[key] = json.optString(key)
        }
    }
}
