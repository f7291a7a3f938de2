/*
 * Defines a request to the given url whose parsed response is discarded.
 */
package app.cart.service

import com.zalmetra.component.network.transmission.ApiRequest
import notice.RequestError
import org.json.JSONObject

/**
 * Request whose parsed response is ignored.
 */
class EmptyCartGroupTransmission internal constructor(url: String) :
    ApiRequest<Array<Any?>>(url, null) {

    /**
     * The json, cache flag and error are all ignored here.
     */
    override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
        // no-op
    }
}
