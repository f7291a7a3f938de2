/*
 * Shows a price-change message with up to two images, hiding itself and both images when the
 * message is null or blank.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zalmetra.mobileshop.databinding.ViewCartPriceChangeTipBinding

class CartPriceChangeTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding = ViewCartPriceChangeTipBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        visibility = View.GONE
    }

    fun bind(priceTip: String?, images: List<String>?) {
        // Blank URLs are dropped and only the first two kept, one per image view.
        val validImages = (images ?: emptyList())
            .filter { it.isNotBlank() }
            .take(2)
        val visible = priceTip?.isNotBlank() == true
        visibility = if (visible) View.VISIBLE else View.GONE
        binding.message.text = priceTip ?: ""

        listOf(binding.firstImage, binding.secondImage).forEachIndexed { index, imageView ->
            val url = if (visible) validImages.getOrNull(index) else null
            imageView.visibility = if (url == null) View.GONE else View.VISIBLE
            imageView.setImageURI(url)
        }
    }
}
