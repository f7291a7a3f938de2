/*
 * Loads, rotates and saves bitmaps according to the EXIF orientation tag. getRotationDegrees turns
 * the tag into an angle, and rotateByExif swaps in a rotated bitmap. loadRotated and saveJpeg both
 * go through rotateByExif, so a bitmap passed in may be recycled and only the returned one should
 * be used afterwards.
 */
package animation2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import app.ui.drawable.PhotoUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ExifBitmapUtils {
    @JvmStatic
    fun loadRotated(path: String): Bitmap {
        val orig = BitmapFactory.decodeFile(path)
        return rotateByExif(orig, ExifInterface(path))
    }

    private fun getRotationDegrees(ei: ExifInterface): Int {
        var deg = 0
        // Only the three plain rotations give an angle. A missing tag, normal orientation and the
        // mirrored/transposed values all fall through to 0.
        when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> deg = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> deg = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> deg = 270
        }
        return deg
    }

    @JvmStatic
    fun isRotatedSideways(path: String): Boolean {
        val deg = getRotationDegrees(ExifInterface(path))
        // A 90 or 270 degree turn means the stored width and height swap when the image is shown.
        return deg == 90 || deg == 270
    }

    @JvmStatic
    fun rotateByExif(sourceBitmap: Bitmap, sourceExif: ExifInterface): Bitmap {
        var out = sourceBitmap
        val deg = getRotationDegrees(sourceExif)
        if (deg != 0) {
            out = PhotoUtils.rotateBitmap(sourceBitmap, deg)
            // The source bitmap is recycled whenever the angle is nonzero.
            sourceBitmap.recycle()
        }
        return out
    }

    @JvmStatic
    fun saveJpeg(dirPath: String, originBitmap: Bitmap, imageName: String, ei: ExifInterface?): String {
        val folder = File(dirPath)
        folder.mkdirs()
        val file = File(folder, "$imageName.jpg")
        // With a null ei no rotation happens and originBitmap is written unchanged.
        val rotate = if (ei != null) rotateByExif(originBitmap, ei) else originBitmap
        // Write failures are logged, the partial file is deleted and the error rethrown; the path
        // is returned only when the file was written.
        try {
            val outputStream = FileOutputStream(file)
            if (!rotate.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw IOException("JPEG write failed: $file")
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            throw e
        }
        // The absolute path ends in imageName plus ".jpg" inside dirPath.
        return file.absolutePath
    }
}
