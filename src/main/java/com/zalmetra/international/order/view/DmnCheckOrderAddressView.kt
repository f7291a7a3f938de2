/*
 * Inflates the ForeignCheckOrderAddressBinding layout into this LinearLayout at construction and
 * exposes the binding, so callers fill the address views directly.
 */
package com.zalmetra.international.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zalmetra.mobileshop.databinding.ForeignCheckOrderAddressBinding

class DmnCheckOrderAddressView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var binding: ForeignCheckOrderAddressBinding

    init {
        binding = ForeignCheckOrderAddressBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }
}
