/*
 * Stands in for many separate click listeners across checkout, profile, community, settings and
 * event-popup screens with a single View.OnClickListener. Each public constructor fixes an integer
 * kind and stores two objects. onClick switches on that kind, casts both objects back to the types
 * that constructor accepted, and then does one of three things: opens a scheme action through
 * SchemeRouter, starts an activity, or forwards to a handler on one of the stored objects. All
 * three fields are read-only after construction, so a listener's behaviour is fixed when it is
 * built.
 */
package app.dispatch

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.protocol.ImgIcon
import com.zalmetra.component.protocol.NameAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.coudan.DmnCouDanActivity
import com.zalmetra.international.order.DmnCheckOutActivity
import com.zalmetra.international.order.view.DmnCheckOrderGoodsListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailAdView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailPrivilegeView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailSpecialTaskView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailSwitchView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileFloatAdView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileUserInfoView
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileVipCardEntranceView
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.bottomtab.BottomNavView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.cardlist.module.view.RecGoodsSingleModuleView
import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandableGoodsListView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandablePaymentView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderFqChooseView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipDiscountsView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipFeeView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderPassinglyBuyView
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderTotalView
import com.zalmetra.mobileshop.biz.community.adapter.DiaryCommentAdapter
import com.zalmetra.mobileshop.biz.community.protocol.DiaryCommentMore
import com.zalmetra.mobileshop.biz.community.widget.ApplauseView
import com.zalmetra.mobileshop.biz.community.widget.UserFollowView
import com.zalmetra.mobileshop.biz.config.AppSettingAct
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.goods.goodsdetail.PopGoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.VisitorGoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods

import app.cart.model.CartHouseGroup
import app.card.PageCard
import app.checkout.CheckoutData
import app.checkout.PrivilegeInfo
import app.click.SchemeRouter
import app.event.popup.EventPopupDialog
import app.home.block.GoodsVideoBlock
import app.login.listeners.UserSession
import app.model2.GoodsInfo
import app.model4.AdInfo
import app.model4.ScoreExpireTipInfo
import app.model4.UserVipAdInfo
import app.popup.DialogFactory
import app.profile.DismissDialogClickListener
import app.profile.DispatchClickListener
import app.util3.ViewUtils

import kotlin.Triple
import kotlin.jvm.functions.Function0

/**
 * The private primary constructor lets only the typed constructors below pair a kind with target
 * and payload types, and the casts in onClick depend on that pairing. The roles are not
 * consistent: usually target is the view and payload the data, but kind 11 stores the action
 * string as target, and kinds 0, 3, 19, 21 and 26 store the handling object as payload. Adding a
 * pairing needs a new constructor with an unused kind and a matching branch in onClick.
 */
class ClickDispatcher private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {
    /**
     * Every kind from 0 to 29 is used exactly once. Constructors that share a target type, such as
     * 9 and 10 or 22 and 23, are told apart by overload resolution on the payload type.
     */
    constructor(target: CartHouseGroup, payload: DmnCouDanActivity) : this(kind = 0, target, payload)
    constructor(target: DmnCheckOutActivity, payload: ImageAction) : this(kind = 1, target, payload)
    constructor(target: DmnCheckOrderGoodsListView, payload: CartGoods) : this(kind = 2, target, payload)
    constructor(target: AlertDialog, payload: ProfileUserDetailAct) : this(kind = 3, target, payload)
    constructor(target: ProfileDetailAdView, payload: AdInfo) : this(kind = 4, target, payload)
    /**
     * Kinds 5, 6 and 7 accept a null payload; their branches use safe calls, so a null payload or
     * missing nested field passes a null action to SchemeRouter.open.
     */
    constructor(target: ProfileDetailPrivilegeView, payload: UserInfo?) : this(kind = 5, target, payload)
    constructor(target: ProfileDetailSpecialTaskView, payload: UserInfo?) : this(kind = 6, target, payload)
    constructor(target: ProfileDetailSwitchView, payload: ImgIcon?) : this(kind = 7, target, payload)
    constructor(target: ProfileFloatAdView, payload: ImageAction) : this(kind = 8, target, payload)
    constructor(target: ProfileUserInfoView, payload: Triple<*, *, *>) : this(kind = 9, target, payload)
    constructor(target: ProfileUserInfoView, payload: ScoreExpireTipInfo) : this(kind = 10, target, payload)
    constructor(target: String, payload: ProfileUserInfoView) : this(kind = 11, target, payload)
    constructor(target: ProfileVipCardEntranceView, payload: UserVipAdInfo) : this(kind = 12, target, payload)
    constructor(target: PageCard, payload: ModuleView) : this(kind = 13, target, payload)
    constructor(target: BottomNavView, payload: NetImageView) : this(kind = 14, target, payload)
    constructor(target: CheckOutActivity, payload: ImageAction) : this(kind = 15, target, payload)
    /**
     * Only element 0 is cancelled, and it is read from the array when the click happens, not here.
     * The array must therefore hold a timer at index 0 by the time of the click, or the access
     * throws.
     */
    constructor(target: Array<CountDownTimer>, payload: Dialog) : this(kind = 16, target, payload)
    constructor(target: CheckOrderExpandableGoodsListView, payload: CartGoods) : this(kind = 17, target, payload)
    constructor(target: CheckOrderExpandablePaymentView, payload: Payment) : this(kind = 18, target, payload)
    constructor(target: CheckOrderFqChooseView.FqItemHolder, payload: CheckOrderFqChooseView) : this(kind = 19, target, payload)
    constructor(target: CheckOrderMembershipDiscountsView, payload: PrivilegeInfo) : this(kind = 20, target, payload)
    constructor(target: GoodsInfo, payload: CheckOrderMembershipFeeView) : this(kind = 21, target, payload)
    constructor(target: CheckOrderPassinglyBuyView, payload: SimpleGoods) : this(kind = 22, target, payload)
    constructor(target: CheckOrderPassinglyBuyView, payload: String) : this(kind = 23, target, payload)
    constructor(target: CheckOrderTotalView, payload: CheckoutData) : this(kind = 24, target, payload)
    constructor(target: DiaryCommentAdapter, payload: DiaryCommentMore) : this(kind = 25, target, payload)
    constructor(target: Function0<*>, payload: ApplauseView) : this(kind = 26, target, payload)
    constructor(target: UserFollowView, payload: User) : this(kind = 27, target, payload)
    constructor(target: AppSettingAct, payload: NameAction) : this(kind = 28, target, payload)
    constructor(target: EventPopupDialog, payload: EventPopupInfo) : this(kind = 29, target, payload)

    /**
     * v is nullable. Kind 0 asserts it with !! and throws on a null view, some kinds pass it
     * through to their handler, and the rest ignore it.
     */
    override fun onClick(v: View?) {
        // Kinds 0 through 28 are matched explicitly. Kind 29 and any other value fall to the final
        // else, which casts target to EventPopupDialog.
        when (kind) {
            // The payload is the activity itself, so it receives the group, itself and the clicked
            // view.
            0 -> (payload as DmnCouDanActivity).onCheckoutClick(
                target as CartHouseGroup,
                payload,
                v!!
            )
            // Kinds 1 and 15 do the same thing for two checkout activities: each routes the image
            // action using the activity's activity property as context.
            1 -> {
                val checkOutActivity = target as DmnCheckOutActivity
                val imageAction = payload as ImageAction
                SchemeRouter.open(checkOutActivity.activity, imageAction.action)
            }
            // Kinds 2 and 17 both open the clicked cart item's own action from the list view's
            // context.
            2 -> {
                val listView = target as DmnCheckOrderGoodsListView
                val goods = payload as CartGoods
                SchemeRouter.open(listView.context, goods.action)
            }
            // The incoming alert dialog is dismissed before the birthday picker is built, so the
            // two are never shown together.
            3 -> {
                val alertDialog = target as AlertDialog
                val owner = payload as ProfileUserDetailAct
                alertDialog.dismiss()
                val activity = owner.activity
                // Bottom sheet with a wheel picker for choosing the birthday
                val dialog = Dialog(activity, R.style.Dialog)
                val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_birthday, null)
                val picker = contentView.findViewById<View>(R.id.main_wheel_date) as WheelDatePicker
                picker.setCurved(true)
                picker.setIndicator(true)
                picker.setDebug(false)
                picker.setIndicatorColor(Color.parseColor("#E1E1E1"))
                picker.setIndicatorSize(3)
                contentView.findViewById<View>(R.id.birthday_cancel)
                    .setOnClickListener(DismissDialogClickListener(dialog, 0))
                contentView.findViewById<View>(R.id.birthday_ensure)
                    .setOnClickListener(DispatchClickListener(picker, owner, dialog))
                dialog.setContentView(contentView)
                dialog.setCanceledOnTouchOutside(true)
                // The layout params are read, widened to the full screen width, and assigned back.
                // Assigning them back is what applies the change; mutating the returned object
                // alone does not.
                val window = dialog.window!!
                val attributes = window.attributes
                attributes.width = ViewUtils.getScreenWidth(owner)
                val dialogWindow = dialog.window!!
                dialogWindow.attributes = attributes
                // Bottom gravity plus the bottom animation style make the full-width dialog behave
                // as a sheet rising from the screen edge.
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.animDialogBottom)
                // show is called only after content, cancel behaviour and window settings are in
                // place, so the sheet first appears already configured.
                dialog.show()
            }
            4 -> ProfileDetailAdView.onAdClick(
                target as ProfileDetailAdView,
                payload as AdInfo,
                v
            )
            5 -> {
                val privilegeView = target as ProfileDetailPrivilegeView
                val userInfo = payload as UserInfo?
                SchemeRouter.open(privilegeView.context, userInfo?.privilege?.subtitle)
            }
            6 -> {
                val taskView = target as ProfileDetailSpecialTaskView
                val userInfo = payload as UserInfo?
                SchemeRouter.open(taskView.context, userInfo?.taskInfo?.desc2)
            }
            7 -> {
                val switchView = target as ProfileDetailSwitchView
                val icon = payload as ImgIcon?
                SchemeRouter.open(switchView.context, icon?.action)
            }
            8 -> (target as ProfileFloatAdView).onAdClick(
                payload as ImageAction
            )
            // Only the third element of the triple is used, as the action for a logged-in user.
            // Logged-out users are sent to the fullscreen login with register source 60 instead.
            9 -> {
                val userInfoView = target as ProfileUserInfoView
                val triple = payload as Triple<*, *, *>
                if (UserSession.isLoggedIn()) {
                    SchemeRouter.open(userInfoView.context, triple.third as String?)
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(
                        userInfoView.context,
                        Analysis.Register.ofSource(60)
                    )
                }
            }
            // Unlike every other branch, kind 11 holds the action string in target and the view in
            // payload. Its position before kind 10 has no effect because the kind values are
            // distinct.
            11 -> SchemeRouter.open((payload as ProfileUserInfoView).context, target as String)
            10 -> {
                val userInfoView = target as ProfileUserInfoView
                val tipInfo = payload as ScoreExpireTipInfo
                SchemeRouter.open(userInfoView.context, tipInfo.action)
            }
            12 -> {
                val entranceView = target as ProfileVipCardEntranceView
                val adInfo = payload as UserVipAdInfo
                SchemeRouter.open(entranceView.context, adInfo.action)
            }
            // Nothing happens unless the card is in fact a GoodsVideoBlock with non-null goods. In
            // that case the payload must be a RecGoodsSingleModuleView, or the cast throws.
            13 -> {
                val data = target as PageCard
                val vv = payload as ModuleView
                val d: Any? = data
                if (d is GoodsVideoBlock) {
                    d.goods?.let {
                        val context = (vv as RecGoodsSingleModuleView).context
                        val intent = Intent(context, VisitorGoodsDetailActivity::class.java)
                        // These extras use the same keys, goods_id and house_id, as kind 22, but
                        // target VisitorGoodsDetailActivity rather than PopGoodsDetailActivity.
                        intent.putExtra("goods_id", it.goodsId)
                        intent.putExtra("house_id", it.houseId)
                        context.startActivity(intent)
                    }
                }
            }
            14 -> {
                val navView = target as BottomNavView
                val netImageView = payload as NetImageView
                // The image view's tag must already hold an Int item index. A null or differently
                // typed tag makes this cast throw.
                val tag = netImageView.tag as Int
                navView.setSelectedItem(tag, true)
            }
            15 -> {
                val checkOutActivity = target as CheckOutActivity
                val imageAction = payload as ImageAction
                SchemeRouter.open(checkOutActivity.activity, imageAction.action)
            }
            16 -> {
                // This is an unchecked generic cast; only element 0 is read.
                val timers = target as Array<CountDownTimer>
                val dialog = payload as Dialog
                timers[0].cancel()
                dialog.dismiss()
            }
            17 -> {
                val listView = target as CheckOrderExpandableGoodsListView
                val goods = payload as CartGoods
                SchemeRouter.open(listView.context, goods.action)
            }
            // Kind 18 requires the view's context, normally its hosting activity, to implement
            // OnPaymentChangeListener, or the cast throws. The clicked Payment is reported with
            // null as the second argument.
            18 -> ((target as CheckOrderExpandablePaymentView).context as CheckOrderExpandablePaymentView.OnPaymentChangeListener)
                .onPaymentChanged(payload as Payment, null)
            19 -> (target as CheckOrderFqChooseView.FqItemHolder).onItemClick(
                payload as CheckOrderFqChooseView,
                v
            )
            20 -> {
                val discountsView = target as CheckOrderMembershipDiscountsView
                val privilegeInfo = payload as PrivilegeInfo
                // The returned dialog is neither stored nor shown here. The notice-known string is
                // passed as the last argument, and null is passed as the second.
                DialogFactory.createTwoPartCellDialog(
                    discountsView.context,
                    null,
                    privilegeInfo.text,
                    discountsView.resources.getString(R.string.dialog_notice_known)
                )
            }
            21 -> CheckOrderMembershipFeeView.onCardClick(
                target as GoodsInfo,
                payload as CheckOrderMembershipFeeView,
                v
            )
            // Kind 22 opens the pop-up goods detail screen for the add-on item, keyed by its goods
            // and house ids.
            22 -> {
                val buyView = target as CheckOrderPassinglyBuyView
                val goods = payload as SimpleGoods
                val context = buyView.context
                val intent = Intent(context, PopGoodsDetailActivity::class.java)
                intent.putExtra("goods_id", goods.goodsId)
                intent.putExtra("house_id", goods.houseId)
                context.startActivity(intent)
            }
            // Kind 23 shares its target type with 22 but carries a plain action string, the help
            // action, which is opened directly.
            23 -> {
                val buyView = target as CheckOrderPassinglyBuyView
                val helpAction = payload as String
                SchemeRouter.open(buyView.context, helpAction)
            }
            24 -> {
                val totalView = target as CheckOrderTotalView
                val checkoutData = payload as CheckoutData
                // No null check: the total view sets this listener only on the row of a present
                // virginNameAction (its help icon).
                SchemeRouter.open(totalView.context, checkoutData.orderTotal.virginNameAction!!.action)
            }
            25 -> {
                val adapter = target as DiaryCommentAdapter
                val commentMore = payload as DiaryCommentMore
                // When the adapter has no listener, the click on the more-comments row does
                // nothing.
                adapter.listener?.onMoreClick(commentMore)
            }
            // Kinds 26 and 27, like 4 and 21, forward to static handlers on the view classes,
            // passing the stored pair and the possibly null clicked view.
            26 -> ApplauseView.handleClick(
                target as Function0<*>,
                payload as ApplauseView,
                v
            )
            27 -> UserFollowView.onFollowClick(
                target as UserFollowView,
                payload as com.zalmetra.mobileshop.biz.account.protocol.User,
                v
            )
            // Kind 28 routes a settings row's action using the settings activity's activity
            // property as context.
            28 -> {
                val settingAct = target as AppSettingAct
                val itemSet = payload as NameAction
                SchemeRouter.open(settingAct.activity, itemSet.action)
            }
            else -> EventPopupDialog.onDetailClick(
                target as EventPopupDialog,
                payload as com.zalmetra.mobileshop.biz.event.EventPopupInfo,
                v
            )
        }
    }
}
