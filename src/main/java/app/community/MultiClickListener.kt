/*
 * Routes clicks from many screens and widgets through one listener class. Each public constructor
 * records a numeric kind together with its target, and onClick switches on that kind to cast the
 * target back and call the matching action. The kind and the target's type must stay paired,
 * because the cast in onClick relies on the kind. Kinds run from 0 to 17, and kind 17 is handled
 * by the else branch.
 */
package app.community

import android.content.Intent
import android.view.View
import app.click.SchemeRouter
import coupon.CouponDialog
import app.cart.dialog.CartDiscountDialog
import app.event.popup.EventPopupDialog
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusActivity
import com.zalmetra.mobileshop.biz.community.CommunitySearchActivity
import com.zalmetra.mobileshop.biz.community.fragment.CommunityMainFragment
import com.zalmetra.mobileshop.biz.express.NewExpressActivity
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV2View
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3WrapView
import com.zalmetra.mobileshop.biz.help.HelpActivity
import com.zalmetra.mobileshop.biz.homepage.MainActivity
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity
import com.zalmetra.mobileshop.biz.order.fragment.OrderInfoFragment
import com.zalmetra.mobileshop.biz.order.widget.OrderInfoAccountView
import com.zalmetra.mobileshop.biz.popup.broadcast.BroadcastWebActivity
import com.zalmetra.mobileshop.biz.rank.RankBoardListFragment
import com.zalmetra.mobileshop.biz.rankboard.RankItemCallback
import com.zalmetra.mobileshop.biz.rankboard.RankMultiItemFragment
import com.zalmetra.mobileshop.biz.shoppingcart.dialog.CartCouponsDialog
import com.zalmetra.mobileshop.biz.shoppingcart.widget.CartTopSendGiftView

/**
 * The private constructor keeps callers from pairing an arbitrary kind with a mismatched target.
 */
class MultiClickListener private constructor(val kind: Int, val target: Any) : View.OnClickListener {

    constructor(b1: CommunityMainFragment) : this(0, b1)
    constructor(b1: EventPopupDialog) : this(1, b1)
    constructor(b1: NewExpressActivity) : this(2, b1)
    constructor(b1: GoodsCardV2View) : this(3, b1)
    constructor(b1: GoodsCardV3View) : this(4, b1)
    constructor(b1: GoodsCardV3WrapView) : this(5, b1)
    constructor(b1: HelpActivity) : this(6, b1)
    constructor(b1: MainActivity) : this(7, b1)
    constructor(b1: CommentActivity) : this(8, b1)
    constructor(b1: OrderInfoFragment) : this(9, b1)
    constructor(b1: OrderInfoAccountView) : this(10, b1)
    constructor(b1: BroadcastWebActivity) : this(11, b1)
    constructor(b1: RankBoardListFragment) : this(12, b1)
    constructor(b1: RankMultiItemFragment) : this(13, b1)
    constructor(b1: CouponDialog) : this(14, b1)
    constructor(b1: CartCouponsDialog) : this(15, b1)
    constructor(b1: CartDiscountDialog) : this(16, b1)
    constructor(b1: CartTopSendGiftView) : this(17, b1)

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Kind 0 opens the community search screen with a "from" extra of 1. The !!
                // requires the fragment to be attached to a context when the click happens.
                val context = (this.target as CommunityMainFragment).context
                val intent = Intent(context, CommunitySearchActivity::class.java)
                intent.putExtra("from", 1)
                context!!.startActivity(intent)
            }
            1 -> EventPopupDialog.onCloseClick(this.target as EventPopupDialog, view)
            2 -> (this.target as NewExpressActivity).loadExpressInfo()
            3 -> (this.target as GoodsCardV2View).handleAddCartClick(view)
            // Kind 4 reads the link from the clicked view's tag, so that view must carry a
            // SimpleGoods tag. Kind 5 uses the wrapper's own goods instead.
            4 -> SchemeRouter.openLink(
                (this.target as GoodsCardV3View).context,
                (view.tag as SimpleGoods).action
            )
            5 -> (this.target as GoodsCardV3WrapView).let { SchemeRouter.openLink(it.context, it.goods.action) }
            6 -> HelpActivity.onRetryClick(this.target as HelpActivity, view)
            7 -> BonusActivity.start(this.target as MainActivity)
            8 -> CommentActivity.submit(this.target as CommentActivity, view)
            // Kind 9 forwards the click to the fragment's own onClick handler.
            9 -> (this.target as OrderInfoFragment).onClick(view)
            10 -> OrderInfoAccountView.showVipDiscountDetail(this.target as OrderInfoAccountView, view)
            11 -> (this.target as BroadcastWebActivity).finish()
            12 -> (this.target as RankBoardListFragment).onRetryClick(view)
            // Kind 13 reloads using the fragment's current navId and params, and does nothing when
            // dataLoader is null.
            13 -> (this.target as RankMultiItemFragment).let {
                it.dataLoader?.getRecommendSelectedByNav(it.navId, it.params, RankItemCallback(it, it.context))
            }
            // Kinds 14 to 16 only dismiss their dialog. The final else covers kind 17 and passes a
            // null link when progress is null.
            14 -> (this.target as CouponDialog).dismiss()
            15 -> (this.target as CartCouponsDialog).dismiss()
            16 -> (this.target as CartDiscountDialog).dismiss()
            else -> (this.target as CartTopSendGiftView).let { SchemeRouter.openLink(it.context, it.progress?.action) }
        }
    }
}
