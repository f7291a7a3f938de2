package androidx.core.view.inputmethod

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.Predicate
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.core.ImagePipeline
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.trackselection.FixedTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.FlacStreamMetadata
import com.qiyukf.nimlib.d.b.h.k_2
import com.qiyukf.nimlib.l.b_2
import com.qiyukf.nimlib.l.j_2
import com.qiyukf.nimlib.network.NetworkBroadcastReceiver
import com.qiyukf.nimlib.r.d_2
import com.qiyukf.nimlib.sdk.msg.model.IMMessage
import com.qiyukf.nimlib.sdk.msg.model.MsgDeleteSelfOption
import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo
import com.qiyukf.nimlib.session.l_2
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.component.ui.view.ExpandableTextView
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
import com.zalmetra.international.setting.DmnAddressWheelPickActivity
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.cardlist.CardListFragment
import com.zalmetra.mobileshop.biz.cardlist.fragment.HomeBottomRecFragment
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView
import com.zalmetra.mobileshop.biz.community.TakePhotoFragment
import com.zalmetra.mobileshop.biz.discountarea.DiscountAreaActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailTastingView
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSkuView
import com.zalmetra.mobileshop.biz.homepage.protocol.MainTab
import com.zalmetra.mobileshop.biz.homepage.showroom.view.WDShowroomRefreshHeaderView
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker
import app.grid.ClickableAdapter
import app.popup.TagFilterPopup

/**
 * One listener that serves many callback interfaces. `a` picks the branch where one method serves
 * several targets, and `b` is the object calls are forwarded to. Each method casts `b` to the type
 * it expects, so a mismatched constructor ends in a ClassCastException.
 */
class a_2 private constructor(@JvmField val a: Int, @JvmField val b: Any)
    : InputConnectionCompat.OnCommitContentListener,
    AnimationBackend.Listener,
    Predicate<Any?>,
    BinarySearchSeeker.SeekTimestampConverter,
    RequirementsWatcher.Listener,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    d_2.a_2<Any?, Any?>,
    NetworkBroadcastReceiver.a_2,
    MainTabConfig.ConfigListener,
    FloatCartUpView.OnUpToTopListener,
    GoodsSkuView.SkuChangeListener,
    WheelPicker.OnPickedListener,
    CheckImage.OnCheckChangeListener,
    WDShowroomRefreshHeaderView.OnPullDownListener,
    WDLoadMoreAdapter.OnLoadMoreListener,
    MultiSlidingTabLayout.OnSlidingTabListener,
    ActivityResultCallback<Any?>,
    ClickableAdapter.OnItemActionListener,
    ExpandableTextView.OnExpandStateChangeListener,
    MainTab.OnTabsReadyListener,
    RatingBar.OnRatingChangeListener,
    TagListView.TagListClickListener
{
    // Each constructor fixes the tag for its argument type. Together they are the only way to set
    // `a`, since the primary constructor is private.
    constructor(b: Uri) : this(2, b)
    // Tag 13 has no branch of its own and falls through to the final branch of `transform`.
    constructor(b: Pair<*, *>) : this(13, b)
    constructor(b: View) : this(0, b)
    constructor(b: AnimatedDrawable2) : this(1, b)
    constructor(b: DownloadManager) : this(4, b)
    constructor(b: FixedTrackSelection.Factory) : this(5, b)
    constructor(b: RandomTrackSelection.Factory) : this(6, b)
    constructor(b: FlacStreamMetadata) : this(3, b)
    constructor(b: com.qiyukf.nimlib.d.b.h.c_2) : this(7, b)
    constructor(b: com.qiyukf.nimlib.d.c.g.a_2) : this(9, b)
    constructor(b: b_2) : this(10, b)
    constructor(b: DmnMainTabsView) : this(14, b)
    constructor(b: DmnPopSkuActivity) : this(15, b)
    constructor(b: DmnHomeCardFragment) : this(16, b)
    constructor(b: DmnAddressWheelPickActivity) : this(17, b)
    constructor(b: BindPhoneInputNumberActivity) : this(18, b)
    constructor(b: CardListFragment) : this(19, b)
    constructor(b: HomeBottomRecFragment) : this(20, b)
    constructor(b: HomeBottomRecView) : this(21, b)
    constructor(b: TakePhotoFragment) : this(22, b)
    constructor(b: DiscountAreaActivity) : this(23, b)
    constructor(b: GoodsDetailPhotoView) : this(24, b)
    constructor(b: GoodsDetailTastingView) : this(25, b)
    constructor(b: MainTabsView) : this(26, b)
    constructor(b: CommentActivity) : this(27, b)
    // Kotlin picks the most specific overload, so a static ArrayList gets tag 8 and any other List
    // gets tag 11.
    constructor(b: ArrayList<*>) : this(8, b)
    constructor(b: List<*>) : this(11, b)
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

    override fun onUpToTop() {
        // Tag 16 goes to the home card fragment; every other tag is treated as the discount area
        // activity.
        when (a) {
            16 -> (b as DmnHomeCardFragment).scrollToTop()
            else -> DiscountAreaActivity.scrollToTop(b as DiscountAreaActivity)
        }
    }

    override fun onTagClick(tv: TextView, tag: Tag) {
        TagFilterPopup.onTagSelected(b as TagFilterPopup, tv, tag)
    }

    override fun apply(t: Any?): Boolean {
        return ImagePipeline.d(b as Uri, t as CacheKey)
    }

    override fun onPullDown(offset: Int) {
        CardListFragment.handlePullDown(b as CardListFragment, offset)
    }

    override fun onSkuChanged() {
        DmnPopSkuActivity.refreshSku(b as DmnPopSkuActivity)
    }

    override fun createAdaptiveTrackSelection(definition: TrackSelection.Definition): TrackSelection {
        // Tag 5 is the fixed factory; any other tag is treated as the random factory.
        return when (a) {
            5 -> FixedTrackSelection.Factory.a(b as FixedTrackSelection.Factory, definition)
            else -> RandomTrackSelection.Factory.a(b as RandomTrackSelection.Factory, definition)
        }
    }

    override fun onWheelValueChanged(picker: WheelPicker, value: Any?, index: Int) {
        DmnAddressWheelPickActivity.onWheelChanged(b as DmnAddressWheelPickActivity, picker, value, index)
    }

    override fun onExpandStateChanged(textView: TextView, expanded: Boolean) {
        GoodsDetailTastingView.onExpandStateChanged(b as GoodsDetailTastingView, textView, expanded)
    }

    override fun onPageSelected(view: View, index: Int, value: Int) {
        GoodsDetailPhotoView.onPageSelected(b as GoodsDetailPhotoView, view, index, value)
    }

    override fun onAnimationLoaded() {
        AnimatedDrawable2.a(b as AnimatedDrawable2)
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // The button is replaced with null, so only the checked state reaches the activity.
        BindPhoneInputNumberActivity.onAgreementChanged(b as BindPhoneInputNumberActivity, null, checked)
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        bundle: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(b as View, inputContentInfo, flags, bundle)
    }

    override fun onNetworkBroadcastCallback(available: Boolean, networkInfo: com.qiyukf.nimlib.network.a.a_2) {
        com.qiyukf.nimlib.network.a_2.b(b as com.qiyukf.nimlib.network.a_2, available, networkInfo)
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        DownloadManager.a(b as DownloadManager, requirementsWatcher, notMetRequirements)
    }

    // Maps a time in microseconds to a FLAC sample number from the stream's metadata.
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (b as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun transform(o: Any?): Any? {
        // Picks the conversion by tag. Tags 7 to 11 each have their own case, and every other tag,
        // 13 included, expects a Pair target and an IMMessage input.
        return when (a) {
            7 -> com.qiyukf.nimlib.d.b.h.c_2.b(b as com.qiyukf.nimlib.d.b.h.c_2, o as MsgDeleteSelfOption)
            8 -> k_2.c(b as ArrayList<*>, o as com.qiyukf.nimlib.push.packet.b.c_2)
            9 -> com.qiyukf.nimlib.d.c.g.a_2.g(b as com.qiyukf.nimlib.d.c.g.a_2, o as Pair<*, *>)
            10 -> b_2.b(b as b_2, o as SessionAckInfo)
            11 -> j_2.b(b as List<*>, o as IMMessage)
            else -> l_2.h(b as Pair<*, *>, o as IMMessage)
        }
    }
}
