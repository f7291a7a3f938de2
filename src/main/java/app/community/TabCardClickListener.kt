/*
 * Handles tab card clicks: kind 0 opens the card list screen with a fixed string argument, and any
 * other kind lets the fragment open the clicked view's link.
 */
package app.community

import android.view.View
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity
import com.zalmetra.mobileshop.biz.community.fragment.TabCardFragment

class TabCardClickListener(val fragment : TabCardFragment, val kind : Int) : View.OnClickListener {

    override fun onClick(view: View) = when (kind) {
        0 -> {
            CardListActivity.launch(fragment.context, "53285")
        }
        else -> fragment.openCardLink(view)
    }
}
