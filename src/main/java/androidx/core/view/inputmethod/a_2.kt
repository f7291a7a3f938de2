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
 * One listener that serves many callback interfaces. `a` picks the branch where one method serves
 * several targets, and `b` is the object calls are forwarded to. Each method casts `b` to the type
 * it expects, so a mismatched constructor ends in a ClassCastException.
 * (The branches R8 had merged in for library-internal callbacks of ExoPlayer, Fresco, AndroidX's
 * InputConnectionCompat and the Qiyu SDK are left to those libraries, and those of screens that
 * now set their own listeners (discount area, address wheel, goods photo and tasting views) are
 * gone with them: no app code creates them.)
 */
class a_2 private constructor(@JvmField val a: Int, @JvmField val b: Any)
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
    // `a`, since the primary constructor is private.
    constructor(b: DmnMainTabsView) : this(14, b)
    constructor(b: DmnPopSkuActivity) : this(15, b)
    constructor(b: DmnHomeCardFragment) : this(16, b)
    constructor(b: BindPhoneInputNumberActivity) : this(18, b)
    constructor(b: CardListFragment) : this(19, b)
    constructor(b: HomeBottomRecFragment) : this(20, b)
    constructor(b: HomeBottomRecView) : this(21, b)
    constructor(b: TakePhotoFragment) : this(22, b)
    constructor(b: MainTabsView) : this(26, b)
    constructor(b: CommentActivity) : this(27, b)
    constructor(b: TagFilterPopup) : this(28, b)

    override fun onActivityResult(o: Any?) {
        val fragment = b as TakePhotoFragment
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
        DmnMainTabsView.setBitmaps(b as DmnMainTabsView, normal, selected)
    }

    override fun onUpToTop() {
        // Tag 16: the home card fragment (the discount area sets its own listener).
        (b as DmnHomeCardFragment).scrollToTop()
    }

    override fun onTagClick(tv: TextView, tag: Tag) {
        (b as TagFilterPopup).onTagSelected(tv, tag)
    }

    override fun onPullDown(offset: Int) {
        CardListFragment.handlePullDown(b as CardListFragment, offset)
    }

    override fun onSkuChanged() {
        DmnPopSkuActivity.onSkuChanged(b as DmnPopSkuActivity)
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // The button is replaced with null, so only the checked state reaches the activity.
        BindPhoneInputNumberActivity.onAgreementChanged(b as BindPhoneInputNumberActivity, null, checked)
    }
}
