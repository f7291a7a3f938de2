/*
 * Adapts a Kotlin lambda to an RxJava Function; the lambda's result is cast to Pair when type is 0
 * and to ObservableSource otherwise.
 */
package express.invoice

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class FunctionMapper : Function<Any, Any> {
    val type: Int
    val mapper: (Any?) -> Any
    override fun apply(obj: Any): Any {
        when (type) {
            0 -> return mapper.invoke(obj) as Pair<*, *>
            else -> return mapper.invoke(obj) as ObservableSource<*>
        }
    }

    constructor(mapper: (Any?) -> Any, kind: Int) {
        this.mapper = mapper
        type = kind
    }

}
