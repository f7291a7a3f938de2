package com.zalmetra.international.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.address.AddressApi
import app.config.AppConfig
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.mobileshop.biz.address.protocol.Region
import com.zalmetra.mobileshop.databinding.DmnActAddressWheelPickBinding
import de.greenrobot.event.EventBus
import event.EventMessage
import notice.RequestError

/**
 * The province picker of the overseas address form: one wheel with the provinces of the current
 * region. OK posts event 34 carrying the pick as "province_region" (the address view listens for
 * it), answers a caller that asked for a result, and closes.
 */
class DmnAddressWheelPickActivity : PopBottomActivity() {
    private lateinit var binding: DmnActAddressWheelPickBinding
    private val provinces = ArrayList<Region>()
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DmnActAddressWheelPickBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.provinceWheel.setData(listOf("加载中"))
        binding.provinceWheel.setOnItemSelectedListener { _, _, position -> selected = position }
        binding.wheelOk.setOnClickListener {
            // Nothing is picked while the list is still loading or came back empty.
            if (provinces.isNotEmpty()) {
                val data = Intent()
                data.putExtra("province_region", provinces[selected.coerceIn(0, provinces.size - 1)])
                val event = EventMessage(34)
                event.setIntent(data)
                EventBus.getDefault().post(event)
                setResult(Activity.RESULT_OK, data)
            }
            finish()
        }
        AddressApi(this).getProvinces(AppConfig.getInstance().dmnMode, object : TaskCallback<List<Region>> {
            override fun onResult(method: String?, success: Boolean, data: List<Region>?) {
                provinces.clear()
                if (data != null) provinces.addAll(data)
                selected = 0
                binding.provinceWheel.setData(provinces.map { it.name })
                binding.provinceWheel.setSelectedItemPosition(0)
            }

            override fun onMessage(method: String?, error: RequestError?) {
                binding.provinceWheel.setData(listOf("加载失败"))
            }
        })
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, DmnAddressWheelPickActivity::class.java))
        }
    }
}
