/*
 * Gathers RecordData and reports it in batches. Session merges nested addCount/end pairs into one
 * record for each outermost pair, and addEvent queues that record. flush drops short records,
 * passes the rest to Analysis.trackSourceResources and empties the queue.
 */
package app.analytics

import android.util.SparseIntArray
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.mobileshop.biz.analysis.Analysis
import data.RecordData
import java.util.LinkedList

class EventTracker(private val tag: String?) {

    private val events = LinkedList<RecordData>()

    fun addEvent(data: RecordData) {
        // Queues a new RecordData built from the argument, not the caller's instance.
        events.add(RecordData(data))
    }

    fun flush() {
        val size = events.size
        if (size == 0) return
        val it = events.iterator()
        // Drop records that lasted 150 ms or less
        while (it.hasNext()) it.next().apply { if (endMillis <= 150L) it.remove() }
        Analysis.trackSourceResources(events, tag)
        // Clearing afterwards stops a later flush from reporting these records again.
        events.clear()
    }

    inner class Session {
        private var depth = 0
        private var pageIndex = 0
        private val counts = SparseIntArray()
        private var startTime = Long.MAX_VALUE

        fun end(subType: String) {
            if (depth > 0) {
                --depth
            }
            // When the outermost pair closes, the record is built from the tallies. For example,
            // addCount(3), addCount(3), addCount(5) and then three end calls give count 2 distinct
            // indices, and size grows by 3.
            if (depth == 0) {
                val now = System.currentTimeMillis()
                addEvent(RecordData().apply {
                    startMillis = startTime
                    endMillis = now - startMillis
                    count = counts.size()
                    (0 until counts.size()).forEach {
                        size += counts.valueAt(it)
                    }
                    level = pageIndex
                    this.title = EnumValueUtils.recordTypeCode(1)
                    subtitle = subType
                });
                depth = 0;
                counts.clear();
                startTime = Long.MAX_VALUE;
            }
        }

        fun addCount(index: Int) {
            if (depth == 0) startTime = System.currentTimeMillis()
            ++depth;
            counts.put(index, counts[index] + 1);
        }

        fun setPageIndex(value: Int) {
            pageIndex = value
        }
    }

    val session = Session()

}
