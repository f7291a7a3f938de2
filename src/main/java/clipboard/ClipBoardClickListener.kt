package clipboard

import android.view.View
import com.zalmetra.mobileshop.biz.clipboard.ClipBoardPopupActivity

/**
 * One listener per button; kind selects whether the click closes the popup or is handed to the
 * activity.
 */
class ClipBoardClickListener(
    val activity: ClipBoardPopupActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // kind 0 closes the popup, any other kind hands the click to the activity
        if (kind == 0) {
            activity.finish()
            return
        }
        ClipBoardPopupActivity.onActionClick(activity, view)
    }
}
