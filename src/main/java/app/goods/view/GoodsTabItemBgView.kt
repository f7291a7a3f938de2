/*
 * Renders one goods card in a tab list and sends taps to action strings stored as view tags. The
 * constructor inflates the item layout, attaches TagClickListener kind 2 to add-to-cart and kind 3
 * to the whole card, and sets the tag-row style and a white content background. bindGoods then
 * copies one SimpleGoods into the child views and writes both action strings into tags.
 * TagClickListener reads those tags on tap, so a card must be bound before it is clicked.
 */
package app.goods.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.card.PageCard
import app.text2.LinkSpan
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.ModuleGoodsTabItemBinding
import text.StringUtils

class GoodsTabItemBgView(context: Context) : LinearLayout(context) {
    /**
     * attachToParent is true, so the inflated root becomes a child of this LinearLayout, and every
     * view below is reached through this binding.
     */
    private val binding = ModuleGoodsTabItemBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        // Referenced by TagClickListener in kind 2 and the else branch.
        const val DEFAULT_TAG: Int = 0
    }

    init {
        // Both listeners open the String in the tapped view's tag, which bindGoods sets just
        // before.
        binding.addToCart.setOnClickListener(TagClickListener(context, 2))
        setOnClickListener(TagClickListener(context, 3))
        // The tag row is limited to one line of size-11 text with 3/1 padding and no border.
        binding.tagListView.setMaxLines(1)
        binding.tagListView.setTagTextSize(11)
        binding.tagListView.setTagPadding(3, 1, 3, 1)
        binding.tagListView.setTagBdWidth(0)
        binding.contentLayout.setBackgroundColor(Color.WHITE)
    }

    /**
     * Each optional view is set to visible or hidden on every call, so rebinding a reused card
     * with other goods leaves no state from the previous item.
     */
    fun bindGoods(goods: SimpleGoods, addCartBg: Drawable, module: PageCard) {
        binding.addToCart.tag = goods.addCartAction
        tag = goods.action
        binding.goodsImage.setImageURI(goods.photo.url)
        // A non-empty version name takes the place of the price, e.g. versionName "Pro" shows
        // "Pro" rather than finalPrice.
        val price = if (StringUtils.isEmpty(goods.versionExt.versionName)) {
            goods.finalPrice
        } else {
            goods.versionExt.versionName
        }
        // A version color tints both the price and the feature description; without one, both fall
        // back to the dark gray color resource.
        if (null != goods.versionExt.versionColor) {
            binding.goodsPrice.setTextColor(goods.versionExt.versionColor!!.argb)
            binding.featureTagsDesc.setTextColor(goods.versionExt.versionColor!!.argb)
            binding.goodsPrice.text = price
        } else {
            binding.goodsPrice.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            binding.featureTagsDesc.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            binding.goodsPrice.text = price
        }
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.goodsPrice.setTypeface(typeface)
        // With a non-empty promotion description the name becomes desc + " " + name, and only the
        // desc part gets LinkSpan with popInfo.textColor; e.g. desc "Hot" spans indices 0 to 3,
        // leaving the space and the name unstyled.
        if (goods.popInfo != null && !StringUtils.isEmpty(goods.popInfo!!.desc)
        ) {
            val str = SpannableString(goods.popInfo!!.desc + " " + goods.goodsName)
            str.setSpan(LinkSpan(goods.popInfo!!.textColor, ""), 0, goods.popInfo!!.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.goodsName.text = str
        } else {
            binding.goodsName.text = goods.goodsName
        }
        // Off sale is checked first, so an item that is off sale with zero stock shows
        // not_on_sale_tips and not sale_all_tips.
        if (!goods.isOnsell) {
            binding.goodsStatus.visibility = VISIBLE
            binding.goodsStatus.setText(R.string.not_on_sale_tips)
        } else if (goods.residueCount <= 0) {
            binding.goodsStatus.visibility = VISIBLE
            binding.goodsStatus.setText(R.string.sale_all_tips)
        } else {
            binding.goodsStatus.visibility = GONE
        }
        if (!StringUtils.isEmpty(goods.rightCornerImg)) {
            binding.goodsTopRight.visibility = VISIBLE
            binding.goodsTopRight.setImageURI(goods.rightCornerImg)
        } else {
            binding.goodsTopRight.visibility = GONE
        }
        if (!StringUtils.isEmpty(goods.actIcon)) {
            binding.goodsLeftBottom.visibility = VISIBLE
            binding.goodsLeftBottom.setImageURI(goods.actIcon)
        } else {
            binding.goodsLeftBottom.visibility = GONE
        }
        if (null != goods.versionExt) {
            binding.tagListView.setTags(Tag.fromGoodsTags(goods.versionExt!!.tags))
        } else {
            binding.tagListView.clearTags()
        }
        // Only the first sub-tag's text is shown; INVISIBLE keeps its space so that the row does
        // not shift between items.
        if (null != goods.versionExt!!.subTags && goods.versionExt!!.subTags.isNotEmpty()) {
            binding.featureTagsImg.visibility = VISIBLE
            binding.featureTagsImg.text = goods.versionExt!!.subTags[0]!!.text
        } else {
            binding.featureTagsImg.visibility = INVISIBLE
        }
        // Add-to-cart takes taps only in the case where goodsStatus was hidden above: on sale and
        // residueCount of at least 1.
        binding.addToCart.isClickable = goods.isOnsell && goods.residueCount > 0
        // The warning line under the image appears only for a non-empty imgBottomDesc.
        if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            binding.warnDesc.text = goods.imgBottomDesc
            binding.warnDesc.visibility = VISIBLE
        } else {
            binding.warnDesc.visibility = GONE
        }
        this.postDelayed({ binding.imgBottomLayout.getHeight() }, 5000)
    }
}
