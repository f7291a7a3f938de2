package app.selection

import android.content.Context

import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest

import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import notice.RequestError

import org.json.JSONObject

/**
 * Cart lines bought through a third-party channel (buy source "third"): selecting, recounting and
 * removing them goes to the third-party cart instead of the shop's own cart (CartApi). Each call
 * answers true once the server accepted it.
 */
class SelectionApi(context: Context) : ApiClient(context) {

    fun setCartItemsSelected(cartIds: List<String>, selected: Boolean, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("ThirdCart.batchSyncStatus", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }
        apiRequest.putExtra("cart_ids", cartIds.joinToString("|"))
        apiRequest.putParam("is_selected", if (selected) "1" else "0")
        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }
        this.enqueue2(apiRequest)
    }

    /** count is the new number of the line, not a step. */
    fun updateCartCount(cartId: String, count: Int, tc: TaskCallback<Boolean?>, showLoading: Boolean) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("ThirdCart.changeBuyCount", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }
        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("count", count.toString())
        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }
        this.enqueue2(apiRequest)
    }

    /** collect also keeps the removed goods in the user's favourites. */
    fun removeCartItems(cartIds: List<String?>?, collect: Boolean, tc: TaskCallback<Boolean?>, showLoading: Boolean) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("ThirdCart.delByCartIds", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }
        apiRequest.putParam("op", if (collect) "1" else "0")
        apiRequest.putExtra("cart_ids", cartIds.orEmpty().filterNotNull().joinToString("|"))
        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }
        this.enqueue2(apiRequest)
    }
}
