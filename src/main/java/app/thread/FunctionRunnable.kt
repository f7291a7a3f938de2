/*
 * Adapts a Kotlin lambda to Runnable, and run invokes it for every mode value.
 */
package app.thread

class FunctionRunnable(private val task: () -> Unit, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> task()
            else -> task()
        }
    }
}
