/*
 * Opens the clipboard popup once the cover image prefetch ends, on success and on failure alike,
 * so a failed download still shows the popup with the same cover info.
 */
package clipboard

import android.content.Context
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo

class CoverPrefetchSubscriber internal constructor(
    private val context: Context,
    private val info: ClipBoardPopupCoverInfo
) : BaseDataSubscriber<Void?>() {
    override fun onNewResultImpl(dataSource: DataSource<Void?>) {
        ActivityUtils.startClipBoardPopupActivity(context, info)
    }

    override fun onFailureImpl(dataSource: DataSource<Void?>) {
        ActivityUtils.startClipBoardPopupActivity(context, info)
    }
}
