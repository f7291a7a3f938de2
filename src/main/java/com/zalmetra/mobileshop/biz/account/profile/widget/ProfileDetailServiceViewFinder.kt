/*
 * Resolves one of two children of the service view on demand: index 0 gives the circle indicator
 * and every other index gives the view pager, searched again on each call.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import androidx.viewpager.widget.ViewPager
import com.zalmetra.component.ui.view.CircleIndicator
import com.zalmetra.mobileshop.R

// Lazily looks up child views of ProfileDetailServiceViewV2, selected by index.
internal class ProfileDetailServiceViewFinder(internal val serviceView: ProfileDetailServiceViewV2, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            0 -> serviceView.findViewById<CircleIndicator>(R.id.indicator)
            else -> serviceView.findViewById<ViewPager>(R.id.view_pager)
        }
    }
}
