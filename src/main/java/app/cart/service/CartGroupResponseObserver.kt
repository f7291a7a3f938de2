package app.cart.service

import android.util.Pair
import app.card.PageCard
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Objects
import notice.RequestError

/**
 * Collects the per-position card results:
 * - onSubscribe keeps the disposable and registers it with the api's disposables
 * - onNext stores each result under the index [positionMap] gives for its key; an error
 *   result disposes the subscription and is reported to [callback] right away
 * - onComplete unregisters the disposable, merges all stored lists in index order of the map
 *   and passes them to [callback] with a fresh [RequestError]
 */
class CartGroupResponseObserver internal constructor(
    private val api: PageCardApi,
    private val callback: (RequestError, List<PageCard>?) -> Unit,
    private val positionMap: MutableMap<String, Int>,
    private val responses: MutableMap<Int, List<PageCard>?>,
) : Observer<kotlin.Any?> {

    private var camera: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        Objects.toString(Thread.currentThread())
        camera = d
        api.getDisposables().add(d)
    }

    override fun onNext(t: kotlin.Any) {
        val pair = t as Pair<*, *>
        Objects.toString(Thread.currentThread())

        val source = pair.first as kotlin.String
        // Each item has the shape (key, (RequestError, cards)), and the cards may be null.
        val inner = pair.second as Pair<*, *>
        val cards = inner.second as kotlin.collections.List<*>?
        cards?.size

        val innerError = inner.first as RequestError

        // An error result is reported right away, but it still falls through and is stored below
        // like any other result.
        if (innerError.hasError()) {
            camera?.dispose()
            callback(innerError, null)
        }

        // Keys missing from positionMap are dropped, and a repeated key overwrites the earlier
        // list at that index.
        val idx = positionMap[source]
        if (idx != null) {
            @Suppress("UNCHECKED_CAST")
            responses[idx] = inner.second as kotlin.collections.List<PageCard>?
        }
    }

    override fun onComplete() {
        Objects.toString(Thread.currentThread())
        camera?.let { api.getDisposables().delete(it) }
        val list = ArrayList<PageCard>()
        // Lists are merged in the iteration order of responses, skipping nulls. An empty or
        // all-null map yields an empty list.
        for (value in responses.values) {
            if (value != null) {
                list.addAll(value)
            }
        }
        val res = RequestError()
        callback(res, list)
    }

    override fun onError(e: Throwable) {
        Objects.toString(Thread.currentThread())
        camera?.let { api.getDisposables().delete(it) }
        callback(RequestError.unknownError(), null)
    }
}
