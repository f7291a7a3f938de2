/*
 * Collects a shipping address (name, phone, province, city, street, postcode), with the country
 * taken from AppConfig. The province is picked, not typed: its container opens
 * DmnAddressWheelPickActivity, and the chosen region returns as an EventBus event that fills
 * cntArea and the province text. validate checks the fields in a fixed order, and the getters hand
 * the raw strings to the caller. The view joins the default EventBus when constructed and leaves
 * it when detached.
 */
package com.zalmetra.international.order.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.international.setting.DmnAddressWheelPickActivity
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.address.protocol.Region
import com.zalmetra.mobileshop.databinding.ForeignInputAddressViewBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import app.login.listeners.UserSession
import app.config.AppConfig
import app.security.IdCardValidator
import app.util3.ViewUtils
import text.StringUtils
import java.util.regex.Pattern

/**
 * 用于填写地址
 */
class DmnInputAddressView : RelativeLayout {
    private var cntArea: Address.AddressArea? = null

    /**
     * Property initializers run before the secondary constructor body, so the binding already
     * exists when the constructor wires the province click.
     */
    private val binding: ForeignInputAddressViewBinding = ForeignInputAddressViewBinding.inflate(LayoutInflater.from(context), this)

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        EventBus.getDefault().register(this)
        this.binding.provinceContainer.setOnClickListener { DmnAddressWheelPickActivity.actionStart(getContext()) }

        binding.country.text = AppConfig.getInstance().dmnModeCountry
    }

    /** Registered from its construction; it leaves the app-wide EventBus with its screen. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val REQUEST_CODE = 0
    }

    private fun setProvinceText(text: String?) {
        binding.provinceText.text = text
    }

    /**
     * address must be non-null or the !! throws; area is stored as given, even null, and validate
     * later requires it to be non-null.
     */
    fun setAddress(area: Address.AddressArea?, address: Address?) {
        this.cntArea = area
        binding.provinceText.text = address!!.provinceName
        binding.userName.setText(address.consignee)
        binding.phone.setText(address.mobile)
        binding.city.setText(address.cityName)
        binding.addressDetail.setText(address.address)
        binding.postcode.setText(address.zipcode)
    }

    /**
     * Checks stop at the first failure, which shows a bottom toast, focuses that field (for the
     * province, clicks its text instead) and returns false. The name check only rejects the exact
     * empty string, so a name of spaces passes.
     */
    fun validate(): Boolean {
        // 验证用户名
        val userName = getName()
        if ("" == userName) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_name_empty_warn))
            binding.userName.requestFocus()
            return false
        }
        // 验证手机号码
        if (TextUtils.isEmpty(getPhoneNum())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_phone_empty_warn))
            binding.phone.requestFocus()
            return false
        }
        if (!IdCardValidator.isValidFullId(getPhoneNum())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_phone_format_warn))
            binding.phone.requestFocus()
            return false
        }
        // Both cntArea and the province text are required; a picked region with no name leaves
        // cntArea set but the text empty, which still fails here.
        if (getCntArea() == null || TextUtils.isEmpty(getProvince())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_province_empty_warn))
            binding.provinceText.performClick()
            return false
        }
        if (TextUtils.isEmpty(getCity())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_city_empty_warn))
            binding.city.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(getAddressDetail())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_address_empty_warn))
            binding.addressDetail.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(getPostcode())) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_postcode_empty_warn))
            binding.postcode.requestFocus()
            return false
        }
        val code = getPostcode()
        val pattern = if ("US" == (AppConfig.getInstance().dmnMode ?: "")) {
            // 美国邮编规则为：  5位邮编+4位加强邮编  如05001-1234
            Pattern.compile("^\\d{5}(-\\d{4})?$")
        } else {
            // Outside US mode every postcode passes, since .* finds a match in any string; empty
            // postcodes were already rejected above.
            Pattern.compile(".*")
        }

        // With the US pattern, 05001 and 05001-1234 match, while 0500 and 05001-12 fail because
        // the anchors cover the whole string.
        val matcher = pattern.matcher(code)
        if (!matcher.find()) {
            ViewUtils.showBottomToast(context, context.getString(R.string.address_postcode_format_warn))
            binding.postcode.requestFocus()
            return false
        }
        return true
    }

    fun getAddressDetail(): String {
        return binding.addressDetail.text.toString()
    }

    fun getCity(): String {
        return binding.city.text.toString()
    }

    fun getCntArea(): Address.AddressArea? {
        return cntArea
    }

    fun getName(): String {
        return binding.userName.text.toString()
    }

    fun getPhoneNum(): String {
        return binding.phone.text.toString()
    }

    fun getPostcode(): String {
        return binding.postcode.text.toString()
    }

    private fun getProvince(): String {
        return binding.provinceText.text.toString()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(eventMessage: EventMessage) {
        // Type 34 is the only message handled; its data must be an Intent carrying a Region under
        // province_region or the cast throws, and other types are ignored.
        when (eventMessage.type) {
            34 -> {
                val intent = eventMessage.data as Intent
                val region = intent.getParcelableExtra<Region>("province_region")
                // cntArea is created on the first pick when setAddress supplied none, and later
                // picks only overwrite its provinceId.
                if (cntArea == null) {
                    cntArea = Address.AddressArea()
                }
                cntArea?.provinceId = region?.id
                setProvinceText(region?.name)
            }
        }
    }

    fun setEncryptedPhone(encryptedPhone: String?) {
        if (TextUtils.isEmpty(encryptedPhone)) {
            return
        }

        val key = UserSession.getInstance().getUserKey()
        // The first string is the key characters from index 8 up to 24 minus the user id length,
        // followed by the user id, so it is always 16 long: a 6-character id gives key[8..18) then
        // the id. The second is key[8..24). Both are built outside the try, so the key needs 24
        // characters and the id at most 16, or substring throws.
        val address256 = key.substring(8, 24 - UserInfo.getInstance().userId.length) + UserInfo.getInstance().userId
        val address128 = UserSession.getInstance().getUserKey().substring(8, 24)
        // A bad Base64 value or a failed decrypt is only printed, and the field keeps its old
        // text.
        try {
            val buffer = StringUtils.decrypt(Base64.decode(encryptedPhone, Base64.DEFAULT), address256, address128)
            binding.phone.setText(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setName(name: CharSequence?) {
        binding.userName.setText(name)
    }

    fun setPhone(phone: CharSequence?) {
        binding.phone.setText(phone)
    }
}
