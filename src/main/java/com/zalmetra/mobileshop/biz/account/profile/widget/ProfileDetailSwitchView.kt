/*
 * A looping view switcher that binds ImgIcon items. Each item's view gets its image and icon URLs
 * and a click listener built from that item.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zalmetra.component.protocol.ImgIcon
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher
import com.zalmetra.mobileshop.R
import app.dispatch.ClickDispatcher

class ProfileDetailSwitchView : WDAnimatorViewSwitcher<Any?> {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun bindItem(item: Any?, view: View, position: Int) {
        // The nullable cast accepts a null item, which leaves both URLs null.
        val icon = item as ImgIcon?
        view.findViewById<NetImageView>(R.id.imageView).setImageURI(icon?.imgUrl)
        view.findViewById<NetImageView>(R.id.icon).setImageURI(icon?.iconUrl)
        view.setOnClickListener(ClickDispatcher(this, icon))
    }

    /**
     * This layout is used for each looped item view.
     */
    override fun getLoopItemLayoutID(): Int = R.layout.profile_detail_special_privilege_swtich_view

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)
}
