package app.cart.service

import android.util.Pair
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * RxJava [Function] that delegates to [mapper]. With [kind] 0 the result is expected to be a
 * [Pair], with any other value an [ObservableSource].
 */
class MappingFunction(
    val mapper: (kotlin.Any?) -> kotlin.Any?,
    val kind: Int,
) : Function<kotlin.Any?, kotlin.Any?> {

    @Throws(Exception::class)
    override fun apply(t: kotlin.Any): kotlin.Any? = when (kind) {
        // The cast only checks the result's type. A mismatch throws ClassCastException, and a null
        // result passes through unchanged.
        0 -> mapper(t) as Pair<*, *>?
        else -> mapper(t) as ObservableSource<*>?
    }
}
