/*
 * Builds a regular-purchase checkout screen. It reads goods, warehouse, quantity, period count,
 * duration and cycle extras from the launching intent and copies them into the arguments of a new
 * RegularOrderFragment. That fragment then replaces the contents of fragment_container. When no
 * intent is present, the activity finishes instead.
 */
package com.zalmetra.mobileshop.biz.checkout

import android.os.Bundle
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.checkout.fragment.RegularOrderFragment
import com.zalmetra.mobileshop.databinding.ActivityRegularCheckOutBinding
import app.order.api.RegularApi

class RegularCheckOutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RegularApi(this)
        setContentView(ActivityRegularCheckOutBinding.inflate(layoutInflater).root)
        // The elvis branch runs only for a null intent, because the let block ends with apply,
        // which returns the non-null transaction.
        intent?.let {
            val goodsId = it.getStringExtra("goods_id") ?: ""
            val houseId = it.getStringExtra("house_id") ?: ""
            // Missing extras fall back to defaults: quantity 1, period count 0, and empty strings
            // for the text values.
            val buyCount = it.getIntExtra("buy_count", 1)
            val periodNum = it.getIntExtra("period_num", 0)
            val duration = it.getStringExtra("duration") ?: ""
            val cycleNum = it.getStringExtra("cycle_num") ?: ""
            val regularOrderFragment = RegularOrderFragment()
            val bundle = Bundle()
            bundle.putString("goods_id", goodsId)
            bundle.putString("house_id", houseId)
            bundle.putInt("buy_count", buyCount)
            bundle.putInt("period_num", periodNum)
            bundle.putString("duration", duration)
            bundle.putString("cycle_num", cycleNum)
            regularOrderFragment.arguments = bundle
            supportFragmentManager.beginTransaction().apply {
                // On recreation onCreate runs again, so any restored fragment is replaced by a
                // fresh one built from the intent.
                replace(R.id.fragment_container, regularOrderFragment)
                // Commits even if instance state has already been saved, so the change may not be
                // kept if the activity is restored.
                commitAllowingStateLoss()
            }
        } ?: run {
            finish()
        }
    }
}
