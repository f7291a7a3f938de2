/*
 * A form view that collects a consignee's name, phone, region and detailed address through four
 * text views in its inflated layout. Tapping the region container starts a picker for result. The
 * picked regions come back as a bus event whose Intent fills cntArea and the region text. The view
 * registers on the default EventBus when built and re-registers on attach if needed. It
 * unregisters on detach and also caches a non-empty name then. checkInput validates the fields in
 * a fixed order.
 */
package com.zalmetra.mobileshop.biz.address.editaddress.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout

import text.StringUtils

import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.address.protocol.Region
import com.zalmetra.mobileshop.biz.address.editaddress.RegionWheelPickActivity

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.security.IdCardValidator

import event.EventMessage

import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils

import app.login.listeners.UserSession

open class ConsigneeAddressView : RelativeLayout {
    /**
     * Each view is found on first use, after the constructor has inflated the layout. The numbers
     * pick the id in ConsigneeViewFinder.
     */
    private val nameView by lazy { ConsigneeViewFinder(this, 1).findTargetView() }
    private val regionView by lazy { ConsigneeViewFinder(this, 3).findTargetView() }
    private val addressView by lazy { ConsigneeViewFinder(this, 0).findTargetView() }
    private val phoneView by lazy { ConsigneeViewFinder(this, 2).findTargetView() }

    /**
     * 当前选中的地区
     */
    var cntArea: Address.AddressArea? = null
        /**
         * Only setRegion, setRegionText and onEvent change it.
         */
        private set

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // layoutID is read during construction, so any layout it returns must hold
        // region_container and all four consignee ids.
        val view = inflate(getContext(), layoutID, this)
        EventBus.getDefault().register(this)
        view.findViewById<View>(R.id.region_container).setOnClickListener {
            // The request code 34 is the same number onEvent matches, and the cast requires an
            // Activity context.
            val intent = Intent(getContext(), RegionWheelPickActivity::class.java)
            (getContext() as Activity).startActivityForResult(intent, 34)
        }
    }

    /**
     * 设置地区，并显示地址中的地区文本
     */
    fun setRegion(outerRegion: Address.AddressArea, address: Address) {
        cntArea = outerRegion
        regionView.text = address.getRegionText(true)
    }

    /**
     * 设置地区，并直接显示给定的地区文本
     */
    fun setRegionText(outerRegion: Address.AddressArea, address: String) {
        cntArea = outerRegion
        regionView.text = address
    }

    /**
     * 检查收货地址的可用性
     */
    fun checkInput(): Boolean {
        // Checks stop at the first failure: name, empty phone, phone format, region, then detail
        // address. A failure shows a toast and moves focus to its field; only a full pass returns
        // true.
        return when {
            "" == getName() -> {
                ViewUtils.showBottomToast(context, context.getString(R.string.address_name_empty_warn))
                nameView.requestFocus()
                false
            }
            TextUtils.isEmpty(getPhoneNum()) -> {
                ViewUtils.showBottomToast(context, context.getString(R.string.address_phone_empty_warn))
                phoneView.requestFocus()
                false
            }
            !IdCardValidator.isValidFullId(getPhoneNum()) -> {    //验证手机号格式
                ViewUtils.showBottomToast(context, context.getString(R.string.address_phone_format_warn))
                phoneView.requestFocus()
                false
            }
            // A null or incomplete area fails, and the region view gets a click instead of focus.
            null == cntArea || cntArea!!.isIncomplete() -> {
                ViewUtils.showBottomToast(context, context.getString(R.string.address_area_empty_warn))
                regionView.performClick()
                false
            }
            TextUtils.isEmpty(getAddressDetail()) -> {
                ViewUtils.showBottomToast(context, context.getString(R.string.address_address_empty_warn))
                addressView.requestFocus()
                false
            }
            else -> true
        }
    }

    /**
     * 获得地址详述
     */
    fun getAddressDetail() = addressView.text.toString()

    /**
     * 获得用户名
     */
    fun getName() = nameView.text.toString()

    /**
     * 获得手机号
     */
    fun getPhoneNum() = phoneView.text.toString()

    /**
     * Subclasses override this to inflate another layout.
     */
    open val layoutID: Int
        get() = R.layout.consignee_address_view

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with the isRegistered check in onAttachedToWindow, so a reattached view
        // subscribes again.
        EventBus.getDefault().unregister(this)
        // 如果用户填了姓名，则缓存
        if (!TextUtils.isEmpty(nameView.text)) {
            DisplayOptionPrefs.putString("check_order_receiver_user_name", nameView.text.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        // Data of a type-34 message must be an Intent, or the cast throws.
        if (message.getType() == 34) {
            val data = message.getData() as Intent
            val country = data.getParcelableExtra<Region>("country_region")
            val province = data.getParcelableExtra<Region>("province_region")
            val city = data.getParcelableExtra<Region>("city_region")
            val district = data.getParcelableExtra<Region>("district_region")

            // An existing area is updated in place, and a region missing from the Intent nulls its
            // id.
            if (cntArea == null) cntArea = Address.AddressArea()
            cntArea!!.countryId = country?.id
            cntArea!!.provinceId = province?.id
            cntArea!!.cityId = city?.id
            cntArea!!.districtId = district?.id

            // Missing names become empty but the spaces stay, so province "A", no city and
            // district "C" show "A  C". The country is kept only as an id.
            regionView.text = "${province?.name ?: ""} ${city?.name ?: ""} ${district?.name ?: ""}"
        }
    }

    /**
     * 设置地址详情
     */
    fun setAddressDetail(text: CharSequence?) {
        addressView.text = text
    }

    /**
     * 设置加密过的手机号
     */
    fun setEncryptedPhone(phone: String?) {
        if (TextUtils.isEmpty(phone)) return

        // 由用户密钥和用户 id 拼出解密用的 key 和 iv
        val seed = UserSession.getInstance().userKey
        // The key is userKey chars from index 8 up to 24 minus the userId length, followed by
        // userId. For a 5-char userId that is 11 chars plus 5, so 16. The iv is chars 8 to 23.
        val key = seed!!.substring(8, 24 - UserInfo.getInstance().userId.length) + UserInfo.getInstance().userId
        val iv = UserSession.getInstance().userKey!!.substring(8, 24)

        // A decode or decrypt failure is printed, and the phone view keeps its text.
        try {
            val decrypt = StringUtils.decrypt(Base64.decode(phone, Base64.DEFAULT), key, iv)
            phoneView.text = decrypt
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置姓名
     */
    fun setName(text: CharSequence?) {
        nameView.text = text
    }

    /**
     * 设置电话
     */
    fun setPhone(text: CharSequence?) {
        phoneView.text = text
    }

    companion object {
        const val DEFAULT = 0
    }
}
