package androidx.core.view.inputmethod

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.MultiSlidingTabLayout
import com.zalmetra.component.ui.view.RatingBar
import com.zalmetra.component.ui.view.pullrefresh.WDLoadMoreAdapter
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.component.ui.view.tagview.TagListView
import com.zalmetra.international.DmnMainTabsView
import com.zalmetra.international.MainTabConfig
import com.zalmetra.international.goodsdetail.DmnPopSkuActivity
import com.zalmetra.international.home.DmnHomeCardFragment
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.cardlist.CardListFragment
import com.zalmetra.mobileshop.biz.cardlist.fragment.HomeBottomRecFragment
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import com.zalmetra.mobileshop.biz.community.TakePhotoFragment
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSkuView
import com.zalmetra.mobileshop.biz.homepage.protocol.MainTab
import com.zalmetra.mobileshop.biz.homepage.showroom.view.WDShowroomRefreshHeaderView
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity
import app.popup.TagFilterPopup

/**
 * One listener that serves the callback interfaces of several screens. `tag` picks the branch where
 * one method serves several targets, and `target` is the object calls are forwarded to. Each method
 * casts `target` to the type it expects, so a mismatched constructor ends in a ClassCastException.
 */
class SharedScreenListener private constructor(@JvmField val tag: Int, @JvmField val target: Any)
    : MainTabConfig.ConfigListener,
    FloatCartUpView.OnUpToTopListener,
    GoodsSkuView.SkuChangeListener,
    CheckImage.OnCheckChangeListener,
    WDShowroomRefreshHeaderView.OnPullDownListener,
    WDLoadMoreAdapter.OnLoadMoreListener,
    MultiSlidingTabLayout.AnimationProgressListener,
    ActivityResultCallback<Any?>,
    MainTab.OnTabsReadyListener,
    RatingBar.OnRatingChangeListener,
    TagListView.TagListClickListener
{
    // Each constructor fixes the tag for its argument type. Together they are the only way to set
    // `tag`, since the primary constructor is private.
    constructor(target: DmnMainTabsView) : this(14, target)
    constructor(target: DmnPopSkuActivity) : this(15, target)
    constructor(target: DmnHomeCardFragment) : this(16, target)
    constructor(target: BindPhoneInputNumberActivity) : this(18, target)
    constructor(target: CardListFragment) : this(19, target)
    constructor(target: HomeBottomRecFragment) : this(20, target)
    constructor(target: HomeBottomRecView) : this(21, target)
    constructor(target: TakePhotoFragment) : this(22, target)
    constructor(target: MainTabsView) : this(26, target)
    constructor(target: CommentActivity) : this(27, target)
    constructor(target: TagFilterPopup) : this(28, target)

    override fun onActivityResult(o: Any?) {
        val fragment = target as TakePhotoFragment
        val result = o as ActivityResult
        // Only a successful result carrying data closes the host; a cancel or an empty result
        // leaves it open.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // A detached fragment has no activity, so nothing happens then.
                fragment.activity?.setResult(Activity.RESULT_OK, data)
                fragment.activity?.finish()
            }
        }
    }

    /** Tag 14: the overseas tab bar gets its decoded icons (TabImageLoader). */
    override fun onImagesLoaded(normal: List<android.graphics.Bitmap>, selected: List<android.graphics.Bitmap>) {
        DmnMainTabsView.setBitmaps(target as DmnMainTabsView, normal, selected)
    }

    override fun onUpToTop() {
        // Tag 16: the home card fragment (the discount area sets its own listener).
        (target as DmnHomeCardFragment).scrollToTop()
    }

    override fun onTagClick(tv: TextView, tag: Tag) {
        (target as TagFilterPopup).onTagSelected(tv, tag)
    }

    override fun onLoadMore() {
        HomeBottomRecFragment.reloadPage(target as HomeBottomRecFragment)
    }

    override fun onPullDown(offset: Int) {
        CardListFragment.handlePullDown(target as CardListFragment, offset)
    }

    override fun onSkuChanged() {
        DmnPopSkuActivity.onSkuChanged(target as DmnPopSkuActivity)
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // The button is replaced with null, so only the checked state reaches the activity.
        BindPhoneInputNumberActivity.onAgreementChanged(target as BindPhoneInputNumberActivity, null, checked)
    }
}
