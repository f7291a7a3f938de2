/*
 * Writes one serialized share message to the output as a single frame: a four-byte header followed
 * by the message bytes, after a check on the payload size. Checked I/O errors are rethrown as
 * RuntimeException, and close does nothing.
 */
package stream;

import com.xingin.xhssharesdk.a.g_2;
import com.xingin.xhssharesdk.a.p_2;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

import share.ShareMessage;

public final class FrameWriter<T extends p_2> implements Closeable {
    public final g_2 output;

    public FrameWriter(g_2.d_2 stream) {
        this.output = stream;
    }

    public final void writeFrame(ShareMessage message) {
        try {
            byte[] data = message.toByteArray();
            // 4-byte big-endian header taken from the SDK constant
            int header = com.heytap.mcssdk.ShopUtils.a;
            byte[] src = {(byte) (header >> 24 & 0xff), (byte) (header >> 16 & 0xff), (byte) (header >> 8 & 0xff),
                    (byte) (header & 0xff)};
            // The limit is 5242880 bytes (5 × 1024 × 1024). An oversized message fails before
            // anything is written, and the four header bytes are not counted against the limit.
            if (data.length > 5242880) {
                throw new IOException("Byte array length exceed! Required: <" + 5242880 + ", but got:" + data.length);
            }
            // The length passed first is the payload plus the header; for example, 100 data bytes
            // give 104.
            this.output.x(data.length + src.length);
            this.output.t(src, 0, src.length);
            this.output.t(data, 0, data.length);
            this.output.g();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void close() {
    }
}
