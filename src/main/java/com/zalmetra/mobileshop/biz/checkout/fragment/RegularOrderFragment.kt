/*
 * Runs the checkout screen for a periodic purchase, either for a new purchase built from the
 * launch arguments or for an existing one looked up by regularOrderId. Loading goes through
 * loadOrderDetail, and every server result ends in bindOrder, which fills the address block, the
 * submit button, the identity-check area, the goods summary and one row per process step.
 * Submitting starts in onClick: it requires a saved address (otherwise it opens the manual address
 * dialog), checks name and ID number when the order needs authentication, and then calls
 * verifyAndSubmit or submitRegularOrder. The companion functions give click listeners and
 * callbacks outside this class access to the private state (address, ids, refresh flag), and
 * onStart uses needsRefresh with pendingOrderId to re-check the payment sign.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.constraintlayout.motion.widget.ProcessRowLineStretcher
import androidx.emoji2.text.flatbuffer.StringBuilderStart
import app.address.AddressApi
import app.checkout.click.BuyProcessColors
import app.checkout.click.RegularOrderClickListener
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.order.api.RegularApi
import app.security.IdCardValidator
import app.text2.BackgroundSpan
import app.userapi.UserApi
import app.util3.ViewUtils
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.address.editaddress.widget.ConsigneeAddressView
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.checkout.SelectAddressActivity
import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyClickListener
import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyOrderGoodsView
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularProcess
import com.zalmetra.mobileshop.databinding.CheckOrderRegularProcessItemBinding
import com.zalmetra.mobileshop.databinding.FragmentRegularCheckOutBinding
import notice.RequestError
import text.StringUtils

class RegularOrderFragment : BaseFragment(),
        View.OnClickListener, RegularCalendarDialogFragment.OnDataChangedListener {
    private lateinit var mBinding: FragmentRegularCheckOutBinding
    /**
     * Only bindOrder assigns this, from the server response; its userAuth.needAuth decides whether
     * identity fields are checked and registered before submitting.
     */
    var regularOrder: RegularOrder? = null
        private set
    /**
     * The consignee address in use. A null value or an empty addressId means no address yet.
     * bindOrder, the address picker result and a manual save each replace it.
     */
    private var address: Address? = null
    /**
     * When non-empty, loading uses getRegularById and submitting uses getPaymentSign; when null or
     * empty, the new-purchase calls are used instead.
     */
    internal var regularOrderId: String? = null
    internal var pendingOrderId: String? = null
    /**
     * Set from outside through the companion setters; while it is true, every onStart asks the
     * server to check the payment sign for pendingOrderId.
     */
    internal var needsRefresh = false
    private var orderManager: RegularApi? = null
    private var addressManager: AddressApi? = null
    private var goodsId: String? = null
    private var houseId: String? = null
    /**
     * Filled from arguments in onCreate. buyCount falls back to 1 and periodNum to DEFAULT_CODE
     * (0) when the key is absent.
     */
    private var buyCount = 0
    private var periodNum = 0
    private var duration: String? = null
    private var cycleNum: String? = null
    /**
     * Rebuilt on every showAddAddressDialog call. saveConsigneeAddress reads the typed values from
     * addressView, and its error path shows addressDialog again.
     */
    private var addressDialog: Dialog? = null
    private var addressView: ConsigneeAddressView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both API objects are created here before any request, so every load and submit path
        // depends on onCreate having run.
        orderManager = RegularApi(activity)
        addressManager = AddressApi(activity)
        val bundle = arguments
        // Without arguments nothing is requested here, and the view stays in its loading state
        // until the retry button calls loadOrderDetail.
        if (bundle != null) {
            goodsId = bundle.getString("goods_id")
            houseId = bundle.getString("house_id")
            buyCount = bundle.getInt("buy_count", 1)
            periodNum = bundle.getInt("period_num", DEFAULT_CODE)
            cycleNum = bundle.getString("cycle_num")
            duration = bundle.getString("duration")
            regularOrderId = bundle.getString("regular_order_id")
            // The request starts before onCreateView runs. bindOrder reads the lateinit mBinding,
            // so it has to run after the view has been inflated.
            loadOrderDetail()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mBinding = FragmentRegularCheckOutBinding.inflate(layoutInflater, container, false)
        val binding = mBinding
        binding.loading.showLoading()
        // Retry shows the loading state again and reloads the order.
        binding.loading.setRetryBtnClick(View.OnClickListener {
            binding.loading.showLoading()
            loadOrderDetail()
        })
        binding.loading.setEmptyBtnVisible(true)
        binding.loading.setEmptyMsg(getString(R.string.collect_empty))
        binding.loading.setEmptyIcon(R.drawable.ic_collect_empty)
        binding.addressView.setOnClickListener(this)
        binding.submitRegularOrder.setOnClickListener(this)
        // The add-address button uses the shared RegularOrderClickListener with the
        // ON_ADD_ADDRESS_CLICK code instead of this fragment's onClick.
        binding.addAddressBtn.setOnClickListener(RegularOrderClickListener(this, ON_ADD_ADDRESS_CLICK))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (needsRefresh) {
            // needsRefresh is not reset here, so the check repeats on every onStart until someone
            // clears the flag through setNeedsRefresh.
            orderManager?.checkNeedPaymentSign(pendingOrderId, RegularOrderRefreshCallback(this, activity))
        }
    }

    /**
     * 向服务器请求此次定期购的订单数据
     */
    private fun requestOrderData() {
        // Sends null when no address has been chosen yet, so the server prices the order without
        // one.
        val addressId = if (address == null) null else address!!.addressId
        orderManager?.checkRegularPurchase(goodsId, houseId, addressId, buyCount, periodNum,
                cycleNum, duration, object : RequestCallback2<RegularOrder>(this) {
            // Only the success path is handled here. The result is shown through the same
            // bindOrder used for loading an existing order.
            override fun onSuccess(action: String?, success: Boolean, data: RegularOrder) {
                bindOrder(this@RegularOrderFragment, data)
            }
        })
    }

    /**
     * 向服务器请求当前regularOrderId的预定信息
     */
    private fun loadOrderDetail() {
        // For example, a null or "" regularOrderId falls through to requestOrderData, which prices
        // a new purchase from goodsId, houseId, buyCount and the other arguments.
        if (!StringUtils.isEmpty(regularOrderId))
            orderManager?.getRegularById(regularOrderId, RegularOrderLoadCallback(this))
        else
            requestOrderData()
    }

    /**
     * 生成预定订单
     */
    private fun submitRegularOrder(modifyAddress: Boolean) {
        // Unlike requestOrderData, a missing address is sent as an empty string rather than null.
        val id = address?.addressId ?: ""
        if (!StringUtils.isEmpty(regularOrderId))
            // An existing order only asks for the payment sign with the current address.
            // modifyAddress is passed on to the callback unchanged, and activity!! throws if the
            // fragment is detached.
            orderManager?.getPaymentSign(regularOrderId, id, AddressUpdateCallback(this, modifyAddress, activity!!))
        else
            orderManager?.createRegularPurchase(goodsId, houseId, id, buyCount, periodNum,
                    cycleNum, duration, AddressSaveCallback(this, modifyAddress, activity!!))
    }

    /**
     * 展示收货地址输入的对话框
     */
    private fun showAddAddressDialog() {
        // Returns without showing anything when the fragment is not attached to an activity.
        val context = activity ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_manual_add_address, null)
        addressView = view.findViewById(R.id.dialog_address_input_view)
        // Pre-fills the input view with the stored encrypted phone string of the current user.
        addressView?.setEncryptedPhone(UserInfo.getInstance().phenStr)
        val dialog = Dialog(context, R.style.Dialog)
        dialog.setContentView(view)
        dialog.window?.setGravity(Gravity.CENTER)
        addressDialog = dialog

        // 关闭按钮
        view.findViewById<View>(R.id.dialog_close_btn)
                .setOnClickListener(RegularOrderClickListener(this, ON_DIALOG_CLOSE_CLICK))
        // 保存按钮
        view.findViewById<View>(R.id.dialog_save_btn)
                .setOnClickListener(RegularOrderClickListener(this, ON_DIALOG_SAVE_CLICK))
        addressDialog?.show()
        // Sets the width to 85% of the screen, for example 1080 px gives 918 px, and lets the
        // height wrap the content.
        addressDialog?.window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 手动输入收货地址
     */
    private fun saveConsigneeAddress() {
        // Returns when the dialog has never been opened, because the typed values live only in
        // addressView.
        val view = addressView ?: return
        val name = view.getName()
        val phone = view.getPhoneNum()
        val detail = view.getAddressDetail()
        // A null area selection sends null for all four region ids.
        val arr = view.cntArea
        val address = addressManager
        address?.addAddress(name, phone, detail, null,
                arr?.countryId, arr?.provinceId, arr?.cityId, arr?.districtId,
                null, null, true, false,
                object : TaskCallback<String> {
                    override fun onResult(method: String, success: Boolean, addressID: String) {
                        // The new Address holds only the returned id. The address view is not
                        // rebound here; the add button is just hidden.
                        this@RegularOrderFragment.address = Address()
                        this@RegularOrderFragment.address?.addressId = addressID
                        mBinding.addAddressBtn.visibility = View.GONE
                        // When authentication is needed, identity is registered first. Passing
                        // true means a failure there refetches the new-order data.
                        if (regularOrder?.userAuth?.needAuth == true) {
                            verifyAndSubmit(true)
                        } else {
                            submitRegularOrder(false)
                        }
                    }

                    // On error the address dialog is shown again with its input kept, and nothing
                    // is submitted.
                    override fun onMessage(method: String, errorCode: RequestError) {
                        // The dialog was dismissed by onDialogSaveClick before saving, so showing
                        // it again brings back the form with the typed input still in it.
                        if (isAdded) addressDialog?.show()
                    }
                })
    }

    /**
     * 保存创建预定
     *
     * @param updateOrder 是否更新订单
     */
    private fun verifyAndSubmit(updateOrder: Boolean) {
        // Reads name and ID number from the identity fields. In onClick, these are checked to be
        // non-empty, and the ID number is checked to be valid, before this is called.
        val userApi = UserApi(activity!!)
        val name = mBinding.userCheckName.text?.toString()
        val idautonym = mBinding.userCheckIdCard.text?.toString()
        userApi.addIdentityInfo(name!!, idautonym!!, null, null, false,
                object : TaskCallback<Boolean> {
                    override fun onResult(method: String, success: Boolean, data: Boolean) {
                        // Continues to submission whatever the success flag is, always with
                        // modifyAddress false.
                        submitRegularOrder(false)
                    }

                    override fun onMessage(method: String, errorCode: RequestError) {
                        // Only the manual-address path passes true. In that case the order is
                        // re-requested through requestOrderData (the new-purchase call) before
                        // focus moves back to the name field.
                        if (updateOrder) requestOrderData()
                        mBinding.userCheckName.requestFocus()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Request code 1 is the address picker started from onClick. The picked address is
            // shown and submitted at once with modifyAddress true.
            1 -> {
                if (data != null) {
                    address = data.getParcelableExtra("address")
                    mBinding.addressView.bindAddress(address)
                    submitRegularOrder(true)
                }
            }
            // Request code 2 closes the hosting activity and reports RESULT_OK to its caller.
            2 -> {
                val a = activity
                if (a != null) {
                    a.setResult(Activity.RESULT_OK)
                    a.finish()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.address_view -> {
                // The current id is passed to the picker, or null when no address has been chosen.
                val addressId = if (address == null) null else address!!.addressId
                val intent = Intent(context, SelectAddressActivity::class.java)
                intent.putExtra("select_address_id", addressId)
                startActivityForResult(intent, 1)
            }
            R.id.submit_regular_order -> {
                // With no usable address, only the manual dialog is opened; the identity fields
                // are not checked on this press.
                if (address == null || StringUtils.isEmpty(address!!.addressId)) {
                    showAddAddressDialog()
                    return
                }
                val isNeedAuth = regularOrder?.userAuth?.needAuth == true
                if (isNeedAuth) {
                    val name = mBinding.userCheckName.text
                    if (StringUtils.isEmpty(name)) {
                        ViewUtils.showBottomToast(activity!!, getString(R.string.address_user_id_check_null_name_warn))
                        mBinding.userCheckName.requestFocus()
                        return
                    }
                    val idAuth = mBinding.userCheckIdCard.text
                    // Rejects an empty ID number and also any value that
                    // IdCardValidator.isValidIdNumber refuses.
                    val isEmpty = StringUtils.isEmpty(idAuth) || !IdCardValidator.isValidIdNumber(idAuth.toString())
                    if (isEmpty) {
                        ViewUtils.showBottomToast(activity!!, getString(R.string.address_identity_card_format_warn))
                        mBinding.userCheckIdCard.requestFocus()
                        return
                    }
                }
                if (address == null || StringUtils.isEmpty(address!!.addressId)) {
                    saveConsigneeAddress()
                } else {
                    // With authentication, the identity is registered first and submission follows
                    // in its callback; without it, the order is submitted directly.
                    if (isNeedAuth) {
                        verifyAndSubmit(false)
                    } else {
                        submitRegularOrder(false)
                    }
                }
            }
        }
    }

    /**
     * Called by RegularCalendarDialogFragment after its data changes; reloads by id or re-prices,
     * whichever applies to regularOrderId.
     */
    override fun onDataChanged() {
        loadOrderDetail()
    }

    /**
     * Static entry points that let listeners and callbacks defined in other classes call private
     * methods and read or write private fields of a given fragment instance.
     */
    companion object {
        // 匹配点击事件的常量
        private const val ON_ADD_ADDRESS_CLICK = 0
        private const val ON_DIALOG_CLOSE_CLICK = 1
        private const val ON_DIALOG_SAVE_CLICK = 2
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun onDialogSaveClick(s: RegularOrderFragment, v: View) {
            // Dismisses and saves only when checkInput accepts the form; otherwise the dialog
            // stays open as it is.
            if (s.addressView != null && s.addressView!!.checkInput()) {
                s.addressDialog?.dismiss()
                s.saveConsigneeAddress()
            }
        }

        @JvmStatic
        fun onAddAddressClick(s: RegularOrderFragment, v: View) {
            s.showAddAddressDialog()
        }

        @JvmStatic
        fun onDialogCloseClick(s: RegularOrderFragment, v: View) {
            s.addressDialog?.dismiss()
        }

        fun requestOrder(s: RegularOrderFragment) {
            s.requestOrderData()
        }

        @JvmStatic
        fun loadRegularOrder(s: RegularOrderFragment) {
            s.loadOrderDetail()
        }

        fun submitOrder(s: RegularOrderFragment, b: Boolean) {
            s.submitRegularOrder(b)
        }

        fun getAddress(s: RegularOrderFragment): Address? {
            return s.address
        }

        fun getBinding(s: RegularOrderFragment): FragmentRegularCheckOutBinding {
            return s.mBinding
        }

        fun setAddress(s: RegularOrderFragment, address: Address?) {
            s.address = address
        }

        fun setNeedsRefresh(s: RegularOrderFragment, needsRefresh: Boolean) {
            s.needsRefresh = needsRefresh
        }

        fun setPendingOrderId(s: RegularOrderFragment, pendingOrderId: String?) {
            s.pendingOrderId = pendingOrderId
        }

        fun setRegularOrderId(s: RegularOrderFragment, regularOrderId: String?) {
            s.regularOrderId = regularOrderId
        }

        fun verifyAndSubmitOrder(s: RegularOrderFragment, updateOrder: Boolean) {
            s.verifyAndSubmit(updateOrder)
        }

        fun onProcessAction(s: RegularOrderFragment, p: RegularProcess) {
            // Asks the server to recover one period, identified by the order id and the process
            // row's periodsId.
            s.orderManager?.recoverRegularPeriod(s.regularOrderId, p.periodsId,
                    RegularPeriodRecoverCallback(s, s.activity))
        }

        /**
         * Renders a server order into the view. This is the only place regularOrder is set, and it
         * overwrites address with the order's address.
         */
        fun bindOrder(s: RegularOrderFragment, regularOrder: RegularOrder) {
            val binding = s.mBinding
            binding.loading.showContent()
            s.regularOrder = regularOrder
            s.address = regularOrder.address
            // An address with a non-empty id shows the address view; otherwise the add-address
            // button is shown in its place.
            if (s.address != null && !StringUtils.isEmpty(s.address!!.addressId)) {
                binding.addressView.visibility = View.VISIBLE
                binding.addAddressBtn.visibility = View.GONE
                binding.addressView.bindAddress(s.address)
            } else {
                binding.addressView.visibility = View.GONE
                binding.addAddressBtn.visibility = View.VISIBLE
            }
            // Status -1 always shows the submit button, with its text chosen by needPaymentSign.
            // Status 0 shows it only when needPaymentSign is true. Any other status hides it and
            // uses the detail title.
            when (regularOrder.status) {
                -1 -> {
                    binding.topView.setTitle("确认预定")
                    if (regularOrder.needPaymentSign) {
                        binding.submitRegularOrder.text = s.getString(R.string.regular_open_pay_protocol)
                    } else {
                        binding.submitRegularOrder.text = s.getString(R.string.regular_open_ensure)
                    }
                    binding.submitRegularOrder.visibility = View.VISIBLE
                }
                0 -> if (regularOrder.needPaymentSign) {
                    binding.topView.setTitle("确认预定")
                    binding.submitRegularOrder.text = s.getString(R.string.regular_open_pay_protocol)
                    binding.submitRegularOrder.visibility = View.VISIBLE
                } else {
                    binding.topView.setTitle("预定详情")
                    binding.submitRegularOrder.visibility = View.GONE
                }
                else -> {
                    binding.topView.setTitle("预定详情")
                    binding.submitRegularOrder.visibility = View.GONE
                }
            }

            // The identity-check fields are shown only when the order reports that authentication
            // is needed, matching the checks in onClick.
            if (regularOrder.userAuth?.needAuth == true) {
                binding.userIdCheckContainer.visibility = View.VISIBLE
            } else {
                binding.userIdCheckContainer.visibility = View.GONE
            }

            // 商品信息
            val goodsView: RegularBuyOrderGoodsView = binding.regularGoodsView
            goodsView.binding.goodsImg.setImageURI(regularOrder.goods.photo.imgMiddle)
            // With orderNums "3" and periodsNums 12, the resource string is formatted with both
            // values; with empty orderNums, only "12" is shown.
            goodsView.binding.periodNum.text = if (StringUtils.isNotEmpty(regularOrder.orderNums))
                goodsView.context.getString(R.string.regular_order_period_num, regularOrder.orderNums, regularOrder.periodsNums)
            else
                regularOrder.periodsNums.toString()
            // Builds text such as "x2" for a buyCount of 2; it is visible only when more than one
            // unit is bought.
            goodsView.binding.periodWithPrice.text = StringBuilderStart.withChar('x').append(regularOrder.buyCount).toString()
            goodsView.binding.periodWithPrice.visibility = if (regularOrder.buyCount > 1) View.VISIBLE else View.GONE
            goodsView.binding.periodNumTitle.text =
                    if (StringUtils.isNotEmpty(regularOrder.orderNums)) "已下单期数" else "下单期数"
            goodsView.binding.regularPrice.text = regularOrder.finalPrice
            goodsView.binding.cycleNum.text = regularOrder.cycleDesc
            val builder = SpannableStringBuilder()
            builder.append("定期购")
            builder.append(regularOrder.goods.goodsName)
            val bgColor = ContextCompat.getColor(goodsView.context, R.color.BgColorBlack)
            val textColor = ContextCompat.getColor(goodsView.context, R.color.TextColorWhite)
            // The background span covers indices 0 to 3, which is exactly the three-character
            // prefix appended before the goods name.
            builder.setSpan(BackgroundSpan(bgColor, textColor, ViewUtils.dpToPx(goodsView.context, 3f).toFloat(),
                    ViewUtils.dpToPx(goodsView.context, 2f).toFloat(), ViewUtils.spToPx(goodsView.context, 10)),
                    0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            goodsView.binding.goodsName.text = builder

            // 预定流程
            binding.regularProcessView.removeAllViews()
            for ((i, process) in regularOrder.processes.withIndex()) {
                val itemBinding = CheckOrderRegularProcessItemBinding.inflate(LayoutInflater.from(binding.regularProcessView.context))
                // The first row (index 0, compared with DEFAULT_CODE) gets a larger number on a
                // black circle with yellow text; every later row gets a smaller number on a light
                // circle with dark grey text.
                if (i == DEFAULT_CODE) {
                    itemBinding.index.setTextSize(12f)
                    itemBinding.index.setBackgroundResource(R.drawable.bg_black_circle)
                    BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorYellow, itemBinding.index)
                } else {
                    itemBinding.index.setTextSize(10f)
                    itemBinding.index.setBackgroundResource(R.drawable.bg_f6f6f6_circle)
                    BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayDark, itemBinding.index)
                }
                itemBinding.index.setText(process.serialNum)
                // The typeface is loaded from assets again for each row.
                itemBinding.index.typeface = Typeface.createFromAsset(binding.regularProcessView.context.assets, "fonts/OPPOSans-B.ttf")
                itemBinding.date.text = process.date
                itemBinding.desc.text = process.desc

                // An empty note hides the note view, so rows without one take no extra space.
                itemBinding.note.visibility = if (StringUtils.isEmpty(process.note)) View.GONE else View.VISIBLE
                itemBinding.note.text = process.note
                // The connecting line is hidden on the last row; with 4 processes it is hidden
                // only at i = 3.
                itemBinding.line.visibility = if (i == regularOrder.processes.size - 1) View.GONE else View.VISIBLE
                // Status 0 shows an action only when modifyOrderTime is set (action code 0).
                // Status 10 always shows one (code 2). Status 20 greys the row and shows one only
                // when recovery is set (code 1). Any other status greys the row and hides the
                // button.
                when (process.status) {
                    0 -> if (process.modifyOrderTime) {
                        BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayDark, itemBinding.desc)
                        itemBinding.modifyRegular.visibility = View.VISIBLE
                        itemBinding.modifyRegular.text = "调整预定"
                        itemBinding.modifyRegular.setOnClickListener(
                                RegularBuyClickListener(binding.regularProcessView, process, 0))
                    } else {
                        itemBinding.modifyRegular.visibility = View.GONE
                    }
                    10 -> {
                        itemBinding.modifyRegular.visibility = View.VISIBLE
                        itemBinding.modifyRegular.text = "查看订单"
                        itemBinding.modifyRegular.setOnClickListener(
                                RegularBuyClickListener(binding.regularProcessView, process, 2))
                    }
                    20 -> {
                        BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayMiddle, itemBinding.date)
                        BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayMiddle, itemBinding.desc)
                        if (process.recovery) {
                            itemBinding.modifyRegular.visibility = View.VISIBLE
                            itemBinding.modifyRegular.text = "恢复预定"
                            itemBinding.modifyRegular.setOnClickListener(
                                    RegularBuyClickListener(binding.regularProcessView, process, 1))
                        } else {
                            itemBinding.modifyRegular.visibility = View.GONE
                        }
                    }
                    else -> {
                        BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayMiddle, itemBinding.date)
                        BuyProcessColors.applyTextColor(binding.regularProcessView, R.color.TextColorGrayMiddle, itemBinding.desc)
                        itemBinding.modifyRegular.visibility = View.GONE
                    }
                }

                // Queued with post, so it runs only after this loop has added the row to
                // regularProcessView.
                binding.regularProcessView.post(ProcessRowLineStretcher(itemBinding, binding.regularProcessView))
                binding.regularProcessView.addView(itemBinding.root)
            }
            // Replaced on every bind, so the listener always holds the most recently bound order.
            binding.regularProcessView.setOnChangeRegularListener(RegularProcessClickListener(regularOrder, s))
        }
    }
}
