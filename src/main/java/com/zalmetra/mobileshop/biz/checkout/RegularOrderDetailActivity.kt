/*
 * Shows an existing regular order. It passes the regular_order_id intent extra, or an empty string
 * when absent, to a new RegularOrderFragment and places that fragment in the same container layout
 * the checkout screen uses. It extends AppCompatActivity rather than BaseActivity.
 */
package com.zalmetra.mobileshop.biz.checkout

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.checkout.fragment.RegularOrderFragment
import com.zalmetra.mobileshop.databinding.ActivityRegularCheckOutBinding
import app.order.api.RegularApi

class RegularOrderDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RegularApi(this)
        setContentView(ActivityRegularCheckOutBinding.inflate(layoutInflater).root)
        // The let block ends with a non-null transaction, so the finish branch below runs only
        // when the intent is null.
        intent?.let {
            val regularOrderId = it.getStringExtra("regular_order_id") ?: ""
            val regularOrderFragment = RegularOrderFragment()
            val bundle = Bundle()
            bundle.putString("regular_order_id", regularOrderId)
            regularOrderFragment.arguments = bundle
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, regularOrderFragment)
                // Commits even after state has been saved; each onCreate replaces the container
                // with a new fragment.
                commitAllowingStateLoss()
            }
        } ?: run {
            finish()
        }
    }
}
