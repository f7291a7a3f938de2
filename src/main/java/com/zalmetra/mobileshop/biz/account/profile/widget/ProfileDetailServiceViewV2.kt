/*
 * Shows the profile's service entries as a horizontally paged grid of four tiles per page, with a
 * dot indicator kept in step with the pager. onFinishInflate installs the adapter and page
 * listener. bind then replaces the shared items list, resizes the indicator and asks the adapter
 * to rebuild. Pages are built from items on demand. Each tile stores its item index as its tag, so
 * a tap in onClick can look the item up and route to either its action link or a screen chosen by
 * its type.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.thread.ClipboardUtils
import com.zalmetra.component.ui.view.CircleIndicator
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.webview.ui.PopWebActivity
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.AppCommentDialog
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderActivity
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.checkout.RegularBuyOrderListActivity
import app.config.AppConfig
import dialog.DutyFreeSwitcher
import app.links.ShareLinks
import app.model4.ProfileServiceItem
import app.common.IntentUtils
import app.click.SchemeRouter
import app.login.listeners.UserSession
import app.util3.ViewUtils
import share.wechat.WeChatShareHelper

class ProfileDetailServiceViewV2 : ProfileDetailCell {
    /**
     * Looked up lazily because the children exist only after the layout is inflated.
     */
    private val indicator: CircleIndicator by lazy { findViewById<CircleIndicator>(R.id.indicator) }
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Shared by bind and the adapter, which reads it live, so any change must be followed by
     * notifyDataSetChanged.
     */
    private val items = ArrayList<ProfileServiceItem>()
    private val viewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }

    /**
     * Each page is a plain LinearLayout that also serves as its own key, so isViewFromObject
     * compares identity and destroyItem removes that same view. The page count rounds up: 9 items
     * give ceil(2.25) = 3 pages, and 0 items give 0 pages.
     */
    private inner class ServiceItemAdapter : PagerAdapter(), View.OnClickListener {
        // Each page holds four service entries.
        override fun getCount(): Int = Math.ceil(items.size / 4.0).toInt()

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val linearLayout = LinearLayout(container.context)
            linearLayout.orientation = LinearLayout.HORIZONTAL

            // Every page always gets four tiles. On the last page, slots past the end are made
            // INVISIBLE so they still take up space. For example, with 9 items, page 2 covers
            // indexes 8 to 11 and shows only index 8.
            for (x in 0..3) {
                val view = inflater.inflate(R.layout.profile_service_item, linearLayout, false)
                val index = position * 4 + x

                if (index < items.size) {
                    view.visibility = View.VISIBLE
                    // The index into items is read back in onClick, so it stays valid only while
                    // items is unchanged.
                    view.tag = index
                    view.setOnClickListener(this)

                    val icon: NetImageView = view.findViewById(R.id.icon_view)
                    // The placeholder shows while the remote icon loads, and any type not listed
                    // falls back to the default image.
                    icon.hierarchy.setPlaceholderImage(when (items[index].type) {
                        2 -> R.drawable.ic_profile_service
                        // For type 6, the choice of image depends on AppConfig.isFreeTaxActive()
                        // when the page is built, not when it is tapped.
                        6 -> if (AppConfig.isFreeTaxActive()) R.drawable.ic_dutyfree_domestic else R.drawable.ic_dutyfree_jp
                        5 -> R.drawable.ic_profile_comment
                        1 -> R.drawable.ic_profile_share
                        4 -> R.drawable.ic_profile_weixin
                        3 -> R.drawable.ic_profile_app_store
                        0 -> R.drawable.ic_profile_submit_secret
                        9 -> R.drawable.ic_profile_regular_buy
                        else -> R.drawable.default_image_small
                    })
                    icon.setGifUrl(items[index].iconUrl)

                    val textView: TextView = view.findViewById(R.id.textView)
                    textView.text = items[index].name

                } else {
                    view.visibility = View.INVISIBLE
                }

                linearLayout.addView(view)
            }

            container.addView(linearLayout)

            return linearLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun onClick(v: View) {
            val index = v.tag as Int
            val link = items[index].action

            // A non-empty action link takes priority over the type, so the login check and the
            // type switch below are skipped.
            if (!link.isNullOrEmpty()) {
                SchemeRouter.openLink(context, link!!)

                return
            }

            // Types 0 and 5 need a signed-in user. Otherwise the full-screen login opens with
            // register source 24 and nothing else happens.
            if (items[index].type == 0
                    || items[index].type == 5) {
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalFullscreenLoginActivity(context, Analysis.Register.ofSource(24))
                    return
                }
            }

            when (items[index].type) {
                0 -> {
                    IntentUtils.startActivity(context, SubmitSecretOrderActivity::class.java)
                }

                1 -> {
                    val webViewIntent = Intent(context, PopWebActivity::class.java)
                    webViewIntent.putExtra("title", context.getString(R.string.dialog_title_invite))
                    webViewIntent.putExtra("url", "https://m.shop.example/shareInvite/invitepanel")
                    context.startActivity(webViewIntent)
                }

                2 -> {
                    ActivityUtils.startCustomService(context)
                }

                3 -> {
                    val dialog = AppCommentDialog(context)
                    dialog.show()
                }

                4 -> {
                    // Copies the text, shows the toast and then launches WeChat. Any exception
                    // from these calls is caught, so the steps after the failing one do not run.
                    try {
                        ClipboardUtils.copyText(context, "示例商店")
                        ViewUtils.showBottomToastRes(context, R.string.setting_wx_clip)
                        WeChatShareHelper.launchWeChat(context)
                    } catch (ignored: Exception) {
                    }

                }

                5 -> {
                    ShoppingWebActivity.start2(context, ShareLinks.buildCommentUrl(), false)
                }

                6 -> {
                    DutyFreeSwitcher.openDutyFreeMode(context, true)
                }

                9 -> {
                    // Type 9 does its own login check, separate from the shared check above.
                    if (!UserSession.isLoggedIn()) {
                        ActivityUtils.startUniversalFullscreenLoginActivity(context, Analysis.Register.ofSource(24))
                    } else {
                        IntentUtils.startActivity(context, RegularBuyOrderListActivity::class.java)
                    }
                }
            }
        }

        /**
         * Returning POSITION_NONE makes ViewPager discard and re-create every live page on
         * notifyDataSetChanged, so pages already built show the new items.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)

    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr)

    /**
     * A null profile or a null serviceList leaves items empty, which gives zero pages.
     */
    override fun bind(profile: UserInfo?) {
        items.clear()

        if (profile != null && profile.serviceList != null) {
            items.addAll(profile.serviceList!!)
        }

        // The adapter is null until onFinishInflate has run. In that case only items is updated,
        // and the pager and indicator stay as they were.
        val adapter = viewPager.adapter

        if (adapter != null) {
            // adapter.count reads the items refilled above, so this call must come after them.
            indicator.setCount(adapter.count)
            indicator.requestLayout()
            adapter.notifyDataSetChanged()
            // Every bind returns to the first page.
            viewPager.currentItem = 0
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        indicator.setSelectColor(Color.parseColor("#FFD8D8D8"))
        indicator.setUnSelectFillColor(Color.parseColor("#66D8D8D8"))
        indicator.setSelectStrokeColor(Color.TRANSPARENT)
        indicator.setUnSelectStrokeColor(Color.TRANSPARENT)

        viewPager.adapter = ServiceItemAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only page selection moves the indicator; scroll progress is ignored.
                indicator.setCurrentItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
