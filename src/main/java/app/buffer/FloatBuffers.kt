/*
 * Allocates a direct, native-order FloatBuffer for cap floats, with the limit at full capacity.
 */
package app.buffer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object FloatBuffers {

    fun allocateFloatBuffer(cap: Int): FloatBuffer = ByteBuffer.allocateDirect(cap * Float.SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { limit(capacity()) }
}
