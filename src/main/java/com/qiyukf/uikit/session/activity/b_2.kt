/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor takes a
 * different view, activity, fragment, dialog or popup, stores it in target, and records a type
 * number that onClick switches on. Most branches cast target back and pass it, with the clicked
 * view, to a handler called on that class. A few act inline: they start an activity, finish the
 * host activity, hide a view or dismiss a dialog. The type number is the only link between a
 * constructor and its branch, so a new case needs an unused number and a matching when branch.
 */
package com.qiyukf.uikit.session.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import app.config.AppConfig
import checkout.dialog.ExpressSelectDialog
import checkout.dialog.PrivilegeSelectDialog
import com.qiyukf.unicorn.ui.worksheet.WorkSheetAttachPreviewLayout
import com.qiyukf.unicorn.widget.foldtextview.FoldSelfTextView
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.ExpandTextView
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.international.coudan.DmnCouDanActivity
import com.zalmetra.international.goodsdetail.DmnGoodsCommentAct
import com.zalmetra.international.home.card.DmnGoodsCardV3WrapView
import com.zalmetra.international.order.DmnOrderListFragment
import com.zalmetra.international.order.view.DmnInputAddressView
import com.zalmetra.international.order.view.DmnOrderInfoHeaderView
import com.zalmetra.international.setting.DmnAddressListActivity
import com.zalmetra.international.setting.DmnAddressWheelPickActivity
import com.zalmetra.international.setting.DmnSwitchAct
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileFloatAdView
import com.zalmetra.mobileshop.biz.account.session.LoginTopView
import com.zalmetra.mobileshop.biz.account.session.widget.HalfPanelLoginTopView
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity
import com.zalmetra.mobileshop.biz.account.setting.info.EditIntroActivity
import com.zalmetra.mobileshop.biz.account.setting.info.EditNameActivity
import com.zalmetra.mobileshop.biz.address.editaddress.RegionWheelPickActivity
import com.zalmetra.mobileshop.biz.address.editaddress.widget.ConsigneeAddressView
import com.zalmetra.mobileshop.biz.checkout.fragment.OrderVipDisDetailDialogFragment
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderExpandablePaymentView
import com.zalmetra.mobileshop.biz.community.CommunitySearchActivity
import com.zalmetra.mobileshop.biz.community.dialog.InputTextMsgDialog

class b_2 : View.OnClickListener {
    /**
     * Held as Any and cast in onClick. The cast in each branch must match what the constructor
     * with the same type number stored, or onClick throws ClassCastException.
     */
    @JvmField
    val target : Any
    /**
     * Each number from 0 to 29 has exactly one constructor. The numbers are not assigned in
     * declaration order: 24 and 25 are set by the last two constructors.
     */
    @JvmField
    val type : Int

    /**
     * Type 0 stores a PopupWindow; its branch hands it, with the view, to WatchVideoActivity.N.
     */
    constructor(watchVideoActivity: PopupWindow) {
        type = 0
        target = watchVideoActivity
    }

    constructor(workSheetAttachPreviewLayout: WorkSheetAttachPreviewLayout) {
        type = 1
        target = workSheetAttachPreviewLayout
    }

    constructor(foldSelfTextView: FoldSelfTextView) {
        type = 2
        target = foldSelfTextView
    }

    /**
     * Any BaseActivity subclass lands on type 3, so every such screen shares the same
     * float-message handler.
     */
    constructor(baseActivity: BaseActivity) {
        type = 3
        target = baseActivity
    }

    constructor(expandTextView: ExpandTextView) {
        type = 4
        target = expandTextView
    }

    constructor(shoppingWebActivity: ShoppingWebActivity) {
        type = 5
        target = shoppingWebActivity
    }

    constructor(dmnCouDanActivity: DmnCouDanActivity) {
        type = 6
        target = dmnCouDanActivity
    }

    constructor(dmnGoodsCommentAct: DmnGoodsCommentAct) {
        type = 7
        target = dmnGoodsCommentAct
    }

    constructor(dmnGoodsCardV3WrapView: DmnGoodsCardV3WrapView) {
        type = 8
        target = dmnGoodsCardV3WrapView
    }

    constructor(dmnOrderListFragment: DmnOrderListFragment) {
        type = 9
        target = dmnOrderListFragment
    }

    /**
     * Type 10 has no handler method; onClick starts the wheel-pick activity from this view's
     * context.
     */
    constructor(dmnInputAddressView: DmnInputAddressView) {
        type = 10
        target = dmnInputAddressView
    }

    constructor(dmnOrderInfoHeaderView: DmnOrderInfoHeaderView) {
        type = 11
        target = dmnOrderInfoHeaderView
    }

    constructor(dmnAddressListActivity: DmnAddressListActivity) {
        type = 12
        target = dmnAddressListActivity
    }

    constructor(dmnAddressWheelPickActivity: DmnAddressWheelPickActivity) {
        type = 13
        target = dmnAddressWheelPickActivity
    }

    constructor(dmnSwitchAct: DmnSwitchAct) {
        type = 14
        target = dmnSwitchAct
    }

    /**
     * Type 15 ignores the clicked view; onClick only calls hide(true) on this ad view.
     */
    constructor(profileFloatAdView: ProfileFloatAdView) {
        type = 15
        target = profileFloatAdView
    }

    constructor(loginTopView: LoginTopView) {
        type = 16
        target = loginTopView
    }

    /**
     * Type 17 uses only the panel's context, to finish its activity.
     */
    constructor(halfPanelLoginTopView: HalfPanelLoginTopView) {
        type = 17
        target = halfPanelLoginTopView
    }

    constructor(verificationCodeInputView: VerificationCodeInputView) {
        type = 18
        target = verificationCodeInputView
    }

    constructor(identifyListActivity: IdentifyListActivity) {
        type = 19
        target = identifyListActivity
    }

    constructor(editIntroActivity: EditIntroActivity) {
        type = 20
        target = editIntroActivity
    }

    constructor(editNameActivity: EditNameActivity) {
        type = 21
        target = editNameActivity
    }

    constructor(regionWheelPickActivity: RegionWheelPickActivity) {
        type = 22
        target = regionWheelPickActivity
    }

    /**
     * Type 23 starts the region picker and may add a country extra depending on AppConfig.
     */
    constructor(consigneeAddressView: ConsigneeAddressView) {
        type = 23
        target = consigneeAddressView
    }

    /**
     * Numbers 24 and 25 belong to the two checkout dialogs declared at the end, so this dialog
     * fragment takes 26.
     */
    constructor(checkoutDialog: OrderVipDisDetailDialogFragment) {
        type = 26
        target = checkoutDialog
    }
    constructor(checkoutInfoAdapter: CheckOrderExpandablePaymentView) {
        type = 27
        target = checkoutInfoAdapter
    }

    constructor(communitySearchActivity: CommunitySearchActivity) {
        type = 28
        target = communitySearchActivity
    }

    constructor(inputTextMsgDialog: InputTextMsgDialog) {
        type = 29
        target = inputTextMsgDialog
    }

    /**
     * Types 24 and 25 close their dialog directly in onClick rather than through a handler method.
     */
    constructor(expressSelectDialog: ExpressSelectDialog) {
        type = 24
        target = expressSelectDialog
    }

    constructor(privilegeSelectDialog: PrivilegeSelectDialog) {
        type = 25
        target = privilegeSelectDialog
    }

    /**
     * One switch on type. Cases 10, 15, 17, 23 and 24 to 26 are handled inline; every other case
     * calls a handler with target and the clicked view.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> WatchVideoActivity.N(target as PopupWindow, view)
            1 -> WorkSheetAttachPreviewLayout.a(target as WorkSheetAttachPreviewLayout, view)
            2 -> FoldSelfTextView.b(target as FoldSelfTextView, view)
            3 -> BaseActivity.onFloatMsgViewClicked(target as BaseActivity, view)
            4 -> ExpandTextView.onExpandClick(target as ExpandTextView, view)
            5 -> ShoppingWebActivity.onShareClick(target as ShoppingWebActivity, view)
            6 -> DmnCouDanActivity.onCouDanClick(target as DmnCouDanActivity, view)
            7 -> DmnGoodsCommentAct.onCommentClick(target as DmnGoodsCommentAct, view)
            8 -> DmnGoodsCardV3WrapView.onCardClick(target as DmnGoodsCardV3WrapView, view)
            9 -> DmnOrderListFragment.onRetryClick(target as DmnOrderListFragment, view)
            // The address view's own context is used both to build the Intent and to start it. The
            // clicked view is not used.
            10 -> (target as DmnInputAddressView).context.startActivity(Intent((target as DmnInputAddressView).context, DmnAddressWheelPickActivity::class.java))
            11 -> DmnOrderInfoHeaderView.copyOrderId(target as DmnOrderInfoHeaderView, view)
            12 -> DmnAddressListActivity.reloadOnClick(target as DmnAddressListActivity, view)
            13 -> DmnAddressWheelPickActivity.onPickClick(target as DmnAddressWheelPickActivity, view)
            14 -> DmnSwitchAct.onSwitchClick(target as DmnSwitchAct, view)
            15 -> (target as ProfileFloatAdView).hide(true)
            16 -> LoginTopView.onLoginClick(target as LoginTopView, view)
            // Finishes the host screen only when the login panel's context is an Activity. With a
            // null or non-Activity context, the click does nothing.
            17 -> {
                val context : Context? = (target as HalfPanelLoginTopView).context
                if (context != null && context is Activity) {
                    context.finish()
                }
            }

            18 -> VerificationCodeInputView.onCodeClick(target as VerificationCodeInputView, view)
            19 -> IdentifyListActivity.retryLoad(target as IdentifyListActivity, view)
            20 -> EditIntroActivity.onSaveClick(target as EditIntroActivity, view)
            21 -> EditNameActivity.onSaveClick(target as EditNameActivity, view)
            22 -> RegionWheelPickActivity.onRegionClick(target as RegionWheelPickActivity, view)
            // The Intent is built from the consignee view's context, the same context that starts
            // it below.
            23 -> {
                val intent = Intent((target as ConsigneeAddressView).context, RegionWheelPickActivity::class.java)
                // The country extra is added only while AppConfig.isFreeTaxActive() returns true;
                // otherwise the picker starts without that extra.
                if (AppConfig.isFreeTaxActive()) {
                    intent.putExtra("country", "81")
                }
                (target as ConsigneeAddressView).context.startActivity(intent)
            }

            // Types 24 to 26 just dismiss their dialog and ignore the clicked view.
            24 -> (target as ExpressSelectDialog).dismiss()
            25 -> (target as PrivilegeSelectDialog).dismiss()
            26 -> (target as OrderVipDisDetailDialogFragment).dismiss()
            27 -> CheckOrderExpandablePaymentView.onExpandClick(target as CheckOrderExpandablePaymentView, view)
            // Type 29 has no explicit case. Any number not matched above falls to else, and with
            // these constructors that can only be 29, which goes to
            // InputTextMsgDialog.onSendClick.
            28 -> CommunitySearchActivity.clearSearchInput(target as CommunitySearchActivity, view)
            else -> InputTextMsgDialog.onSendClick(target as InputTextMsgDialog, view)
        }
    }
}
