package com.zalmetra.component.util.apk

import com.zalmetra.component.channel.SignatureNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel

/**
 * Reads the APK Signing Block of an APK (the block between the ZIP entries and the central
 * directory, "APK Sig Block 42"): its ID-value pairs carry the signatures and extra values such as
 * the channel.
 */
object ApkUtil {
    private const val EOCD_MIN_SIZE = 22
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val BLOCK_MAGIC_LO = 0x20676953204b5041L // "APK Sig "
    private const val BLOCK_MAGIC_HI = 0x3234206b636f6c42L // "Block 42"

    /** The signing block (without its leading size field) and its offset in the file. */
    @JvmStatic
    @Throws(IOException::class, SignatureNotFoundException::class)
    fun findApkSigningBlock(channel: FileChannel): Pair<ByteBuffer, Long> {
        val centralDirOffset = findCentralDirectoryOffset(channel)
        if (centralDirOffset < 32) {
            throw SignatureNotFoundException("APK too small for an APK Signing Block")
        }
        // footer: size of block (8 bytes) + magic (16 bytes), right before the central directory
        val footer = read(channel, centralDirOffset - 24, 24)
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw SignatureNotFoundException("No APK Signing Block before the central directory")
        }
        val sizeInFooter = footer.getLong(0)
        if (sizeInFooter < 24 || sizeInFooter > Int.MAX_VALUE - 8) {
            throw SignatureNotFoundException("APK Signing Block size out of range: $sizeInFooter")
        }
        val totalSize = (sizeInFooter + 8).toInt()
        val blockOffset = centralDirOffset - totalSize
        if (blockOffset < 0) {
            throw SignatureNotFoundException("APK Signing Block offset out of range: $blockOffset")
        }
        val block = read(channel, blockOffset, totalSize)
        if (block.getLong(0) != sizeInFooter) {
            throw SignatureNotFoundException("APK Signing Block sizes differ")
        }
        return Pair(block, blockOffset)
    }

    /** The ID-value pairs of a signing block returned by [findApkSigningBlock]. */
    @JvmStatic
    @Throws(SignatureNotFoundException::class)
    fun findIdValues(block: ByteBuffer): Map<Int, ByteBuffer> {
        val values = LinkedHashMap<Int, ByteBuffer>()
        // the pairs sit between the leading size (8 bytes) and the footer (24 bytes)
        val pairs = slice(block, 8, block.capacity() - 24)
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw SignatureNotFoundException("Truncated ID-value pair")
            }
            val length = pairs.long
            if (length < 4 || length > pairs.remaining()) {
                throw SignatureNotFoundException("ID-value pair length out of range: $length")
            }
            val next = pairs.position() + length.toInt()
            val id = pairs.int
            values[id] = slice(pairs, pairs.position(), next)
            pairs.position(next)
        }
        return values
    }

    private fun findCentralDirectoryOffset(channel: FileChannel): Long {
        val fileSize = channel.size()
        if (fileSize < EOCD_MIN_SIZE) {
            throw IOException("Not a ZIP file")
        }
        // the End of Central Directory record ends the file, followed by a comment of up to 64 KiB
        val maxCommentSize = minOf(0xffffL, fileSize - EOCD_MIN_SIZE).toInt()
        val tail = read(channel, fileSize - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize)
        for (commentSize in 0..maxCommentSize) {
            val start = tail.capacity() - EOCD_MIN_SIZE - commentSize
            if (tail.getInt(start) == EOCD_SIGNATURE && (tail.getShort(start + 20).toInt() and 0xffff) == commentSize) {
                return tail.getInt(start + 16).toLong() and 0xffffffffL
            }
        }
        throw IOException("No End of Central Directory record")
    }

    private fun read(channel: FileChannel, offset: Long, size: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        channel.position(offset)
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw IOException("Unexpected end of file")
            }
        }
        buffer.flip()
        return buffer
    }

    private fun slice(source: ByteBuffer, start: Int, end: Int): ByteBuffer {
        val copy = source.duplicate()
        copy.position(0)
        copy.limit(end)
        copy.position(start)
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN)
    }
}
