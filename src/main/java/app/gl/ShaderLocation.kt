/*
 * Looks up an attribute or uniform location in a GL program on construction, choosing the GLES20
 * query from EnumValueUtils.ordinal(type).
 */
package app.gl

import android.opengl.GLES20
import android.util.Log
import com.bumptech.glide.EnumValueUtils

class ShaderLocation(program: Int, type: Int, name: String) {
    val location: Int

    init {
        // 0: attribute, 1: uniform
        location = when (EnumValueUtils.ordinal(type)) {
            0 -> GLES20.glGetAttribLocation(program, name)
            1 -> GLES20.glGetUniformLocation(program, name)
            else -> throw NoWhenBranchMatchedException()
        }
        // A negative location means the name was not found, so it is logged and the constructor
        // throws.
        if (location < 0) {
            val message = "Unable to locate $name in program"
            Log.e("Egloo", message)
            throw RuntimeException(message)
        }
    }
}
