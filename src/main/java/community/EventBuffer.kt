/*
 * Holds one process-wide list of events until flush reports them, so add must come before flush.
 * add stores a new RecordData built from the given one rather than the caller's object.
 */
package community

import com.zalmetra.mobileshop.biz.analysis.Analysis
import data.RecordData
import java.util.LinkedList

/**
 * 缓存待上报的事件，flush 时一并上报。
 */
object EventBuffer {
    private val pending = LinkedList<RecordData>()

    fun add(rd: RecordData) {
        pending.add(RecordData(rd))
    }

    /**
     * An empty buffer returns without reporting, but if every event is dropped an empty list is
     * still reported. A null sourceID is replaced with an empty string.
     */
    fun flush(sourceID: String?) {
        if (pending.isEmpty()) {
            return
        }
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            val e = iterator.next()
            // endMillis <= 150, delete the event
            if (e.endMillis <= 150) {
                iterator.remove()
            }
        }
        Analysis.trackSourceResources(pending, sourceID ?: "")
        // Clearing after the report means each event is sent at most once.
        pending.clear()
    }
}
