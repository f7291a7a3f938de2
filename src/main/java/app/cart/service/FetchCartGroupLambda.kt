/*
 * Maps one position key to an observable that fetches the key's cards through
 * PageCardApi.fetchPageCards and emits a Pair of the key and that result.
 */
package app.cart.service

import android.util.Pair
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Objects

/**
 * Turns a position key into an observable that emits the key paired with the cards fetched for it.
 */
class FetchCartGroupLambda internal constructor(
    private val api: PageCardApi,
    private val cartGroupId: kotlin.String?,
    private val userId: kotlin.String?,
    private val channel: kotlin.String?,
    private val isRefresh: Boolean,
    private val extra: kotlin.String?,
) : (kotlin.Any?) -> kotlin.Any? {

    override fun invoke(pos: kotlin.Any?): kotlin.Any? {
        Objects.toString(Thread.currentThread())
        // The cast throws if pos is not a String. subscribeOn runs the fetch in map on the io
        // scheduler.
        val observable = Observable.just(pos as kotlin.String).subscribeOn(Schedulers.io())
        val mapper: (kotlin.Any?) -> kotlin.Any? = { key ->
            val extras = key as kotlin.String
            Pair(extras, PageCardApi.fetchPageCards(api, cartGroupId, userId, channel, isRefresh, extras, extra))
        }
        // Kind 0 makes MappingFunction cast the mapper's result to Pair.
        return observable.map(MappingFunction(mapper, 0))
    }
}
