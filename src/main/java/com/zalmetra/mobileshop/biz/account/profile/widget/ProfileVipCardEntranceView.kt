/*
 * Fills the VIP card entry of the profile page from a UserInfo. bind() does nothing when the data
 * or its vipCard is null, so the views keep whatever the last bind set. An activated card shows
 * one static hint. Otherwise the buy prompt appears, and the subtitles, if there are any, rotate
 * in the looping text view. The click handler, background image and tip button are set again on
 * every bind that has a card.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.VerticalLoopTextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import app.dispatch.ClickDispatcher

class ProfileVipCardEntranceView : ProfileDetailCell {
    /**
     * Each view is found on first read and then reused; onFinishInflate is the first reader of
     * this one, once the layout's children exist.
     */
    private val vipScrollView: VerticalLoopTextView by lazy { findViewById<VerticalLoopTextView>(R.id.vip_scroll_view) }
    private val vipIcon: NetImageView by lazy { findViewById<NetImageView>(R.id.vip_icon) }
    private val vipTitle: TextView by lazy { findViewById<TextView>(R.id.vip_title) }
    private val vipNotBuyContainer: View by lazy { findViewById<View>(R.id.vip_not_buy_container) }
    private val hintContainer: View by lazy { findViewById<View>(R.id.hint_container) }
    private val vipHint: TextView by lazy { findViewById<TextView>(R.id.vip_hint) }
    private val bgImg: NetImageView by lazy { findViewById<NetImageView>(R.id.bg_img) }
    private val vipBtn: TextView by lazy { findViewById<TextView>(R.id.vip_btn) }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun bind(data: UserInfo?) {
        if (data != null) {
            val vipCard = data.vipCard
            if (vipCard != null) {
                vipIcon.setImageURI(vipCard.vipIcon)
                vipTitle.text = vipCard.title
                // This branch never touches vipScrollView's visibility, so whatever an earlier
                // bind of an unactivated card set stays in place.
                if (vipCard.activate) {
                    vipNotBuyContainer.visibility = View.GONE
                    hintContainer.visibility = View.VISIBLE
                    val hintList = vipCard.subtitleList
                    if (!hintList.isNullOrEmpty()) {
                        // With subtitles ["a", "b"] only "a" is shown; a null or empty list clears
                        // the hint.
                        vipHint.text = hintList[0]
                    } else {
                        vipHint.text = ""
                    }
                } else {
                    val hintList = vipCard.subtitleList
                    if (hintList.isNullOrEmpty()) {
                        vipNotBuyContainer.visibility = View.VISIBLE
                        vipScrollView.visibility = View.GONE
                        hintContainer.visibility = View.GONE
                    } else {
                        vipNotBuyContainer.visibility = View.VISIBLE
                        vipScrollView.visibility = View.VISIBLE
                        hintContainer.visibility = View.GONE
                        // restart the loop only when the hints changed
                        if (hintList != vipScrollView.listString) {
                            // Comparing with listString keeps a rebind with an equal list from
                            // resetting the loop that is already running.
                            vipScrollView.setTexts(hintList, 2000)
                            vipScrollView.startLoop()
                        }
                    }
                }
                setOnClickListener(ClickDispatcher(this, vipCard))
                bgImg.setImageURI(vipCard.bgImg)
                // isNullOrEmpty hides the button for both a null tip and an empty one.
                if (vipCard.tip.isNullOrEmpty()) {
                    vipBtn.visibility = View.GONE
                } else {
                    vipBtn.visibility = View.VISIBLE
                    vipBtn.text = vipCard.tip
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The item layout is set once here, before any bind can hand texts to the loop view.
        vipScrollView.setItemViewLayout(R.layout.profile_detail_scroll_text_view)
    }
}
