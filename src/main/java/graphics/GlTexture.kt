/*
 * Creates one GL texture on construction, sets its filtering and edge clamping, and lets callers
 * bind it to a chosen texture unit. Construction and both methods issue GL calls, so they need a
 * current GL context on the calling thread.
 */
package graphics

import android.opengl.GLES11Ext
import android.opengl.GLES20
import glutil.BufferConstants

class GlTexture @JvmOverloads constructor(private val textureUnit: Int = GLES20.GL_TEXTURE0,
                                          val target: Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {

    val textureId: Int

    init {
        val textureHandles = IntArray(1)
        android.opengl.GLES20.glGenTextures(1, textureHandles, 0)
        BufferConstants.checkGlError("glGenTextures")
        textureId = textureHandles[0]

        // Texture parameters apply to the bound texture, so the texture is bound before setting
        // them and unbound after.
        bind()
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        BufferConstants.checkGlError("glTexParameter")
        unbind()
    }

    fun bind() {
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId)
        BufferConstants.checkGlError("bind")
    }

    fun unbind() {
        GLES20.glBindTexture(target, 0)
        // This resets the active unit to GL_TEXTURE0, whatever textureUnit is.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        BufferConstants.checkGlError("unbind")
    }
}
