/*
 * Appends d_2.a(source) to the list and returns offset plus length, so offset 4 and length 6
 * return 10.
 */
package app.nim.packet;

import com.qiyukf.nimlib.push.packet.c.d_2;
import com.qiyukf.nimlib.push.packet.c.f_2;

import java.util.List;

public final class PacketCollector {
    public static int collect(f_2 source, List list, int offset, int length) {
        list.add(d_2.a(source));
        return offset + length;
    }
}
