/*
 * Shrinks a large bitmap by re-encoding it as JPEG and decoding it again with a sample size chosen
 * from the bitmap's byte size. It then rotates the result to match the EXIF data, if any is given.
 */
package com.zalmetra.mobileshop.biz.community

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import animation2.ExifBitmapUtils
import java.io.ByteArrayOutputStream

class BitmapCompressUtil {
    companion object {
        /**
         * These options only read image bounds; compressBitmap builds its own local options
         * instead.
         */
        internal val decodeOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }

        fun compressBitmap(originBitmap: Bitmap, exifInterface: ExifInterface?): Bitmap {
            // Worked example: an ARGB_8888 bitmap of 6000×4000 has rowBytes 24000, so 96,000,000
            // bytes. That falls in 80–150 MiB (83,886,080–157,286,400, both ends included), giving
            // a factor of 2. Anything below 80 MiB keeps factor 1.
            val allocationByteCount = originBitmap.rowBytes * originBitmap.height
            val compressionFactor = if (allocationByteCount >= 80 * 1024 * 1024) {
                when (allocationByteCount) {
                    in 80 * 1024 * 1024..150 * 1024 * 1024 -> 2
                    else -> 3
                }
            } else 1

            val outputStream = ByteArrayOutputStream()
            // The bitmap is written at quality 100 so that it can be decoded again with
            // inSampleSize. BitmapFactory rounds a sample size of 3 down to 2.
            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            val byteArray = outputStream.toByteArray()
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = compressionFactor
            }
            var loadedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, decodeOptions)
            if (exifInterface != null) {
                loadedBitmap = ExifBitmapUtils.rotateByExif(loadedBitmap, exifInterface)
            }
            return loadedBitmap
        }
    }
}
