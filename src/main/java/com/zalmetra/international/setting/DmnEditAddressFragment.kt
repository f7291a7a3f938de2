/*
 * Shows an address form that either adds a new address or edits one passed in the fragment
 * arguments. onCreateView reads the mode and the address, and prefills the input in edit mode. The
 * submit click hides the keyboard and calls submitAddress, which validates the input and calls
 * addAddress or updateAddress on AddressApi. The two callbacks report each result to the listener,
 * which must be set with setListener beforehand or the results go nowhere.
 */
package com.zalmetra.international.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.address.AddressApi
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.order.protocol.Order
import com.zalmetra.mobileshop.databinding.ForeignFragAddressInfoEditBinding
import notice.RequestError

class DmnEditAddressFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: ForeignFragAddressInfoEditBinding
    private var addressService: AddressApi? = null
    private var listener: DmnAddressEditListener? = null
    /**
     * The edited address from the "address" argument; the update path dereferences it with !!, so
     * it must be present whenever viewType is not 1.
     */
    private var address: Address? = null
    // 1 adds a new address, 2 edits the address passed in the arguments
    private var viewType = 0
    /**
     * Starts as an empty area so a province id can be stored in it before the input is prefilled;
     * each submit replaces it with the input's current area.
     */
    private var cntArea: Address.AddressArea? = Address.AddressArea()

    private val updateCallback = object : TaskCallback<Boolean> {
        // Reports the stored argument address rather than the values just typed, and ignores the
        // success flag.
        override fun onResult(method: String, success: Boolean, data: Boolean) {
            listener?.onEditAddressResult(address)
        }

        override fun onMessage(method: String, errorCode: RequestError) {}
    }
    private val saveCallback = object : TaskCallback<String> {
        // The string returned by the add request is passed unchanged to the listener; onMessage is
        // empty, so a failed request notifies nobody.
        override fun onResult(method: String, success: Boolean, data: String) {
            listener?.onAddAddressResult(data)
        }

        override fun onMessage(method: String, errorCode: RequestError) {}
    }

    fun setListener(listener: DmnAddressEditListener?) {
        this.listener = listener
    }

    private fun submitAddress(isAdd: Boolean) {
        // An invalid form sends no request at all.
        if (!binding.addressInput.validate()) return
        val name = binding.addressInput.getName()
        val phoneNum = binding.addressInput.getPhoneNum()
        // This local holds getCity() and shadows the address field, so the update branch has to
        // name this.address explicitly.
        val address = binding.addressInput.getCity()
        val addressDetail = binding.addressInput.getAddressDetail()
        val postcode = binding.addressInput.getPostcode()
        val isDefault = binding.addressDefaultCheck.isChecked
        // Stored in the field; if it is null, null is sent as the province argument.
        cntArea = binding.addressInput.getCntArea()
        if (isAdd) {
            addressService!!.addAddress(
                name, phoneNum, addressDetail, postcode, "", cntArea?.provinceId, address, "",
                null, null, isDefault, false, saveCallback
            )
        } else {
            addressService!!.updateAddress(
                this.address!!.addressId, name, phoneNum, addressDetail, postcode, "",
                cntArea?.provinceId, address, "", null, null, isDefault, false, updateCallback
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.submit_bt -> {
                binding.root.clearFocus()
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    binding.root.windowToken,
                    0
                )
                // Every viewType other than 1 takes the update path, including 0, the value kept
                // when the fragment has no arguments.
                if (viewType == 1) submitAddress(true) else submitAddress(false)
            }
            R.id.province_tv -> startActivityForResult(
                Intent(context, DmnAddressWheelPickActivity::class.java),
                1
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ForeignFragAddressInfoEditBinding.inflate(layoutInflater, container, false)
        arguments?.let {
            // A missing "view_type" reads as 2, so the form opens in edit mode.
            viewType = it.getInt("view_type", 2)
            address = it.getParcelable("address")
            val order = it.getParcelable<Order>("order")
        }
        addressService = AddressApi(context)
        // In add mode, or in edit mode without an address, the form is not prefilled.
        if (viewType == 2 && address != null) {
            // The province travels in cntArea's provinceId, which submitAddress later sends back in
            // the province position.
            cntArea?.provinceId = address!!.province
            binding.addressInput.setAddress(cntArea, address!!)
        }
        binding.submit.setOnClickListener(this)
        return binding.root
    }

    interface DmnAddressEditListener {
        fun onAddAddressResult(address: String?)
        fun onEditAddressResult(address: Address?)
    }
}
