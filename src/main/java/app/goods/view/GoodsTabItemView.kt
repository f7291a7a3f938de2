/*
 * Renders one goods card in a tab list, laid out and bound the same way as GoodsTabItemBgView. The
 * differences are that its listeners are TagClickListener kinds 0 (add-to-cart) and 1 (whole card)
 * and that the content background is left to the layout. bindGoods stores the add-to-cart and
 * detail actions in view tags, which the listeners open through SchemeRouter on tap, so each card
 * must be bound before it is clicked.
 */
package app.goods.view

import android.content.Context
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

class GoodsTabItemView(context: Context) : LinearLayout(context) {
    /**
     * Inflated straight into this LinearLayout; all child views are reached through this binding.
     */
    private val binding = ModuleGoodsTabItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Kind 0 and kind 1 both open the String that bindGoods puts in the tapped view's tag.
        binding.addToCart.setOnClickListener(TagClickListener(context, 0))
        setOnClickListener(TagClickListener(context, 1))
        // One line of size-11 tags with 3/1 padding and no border.
        binding.tagListView.setMaxLines(1)
        binding.tagListView.setTagTextSize(11)
        binding.tagListView.setTagPadding(3, 1, 3, 1)
        binding.tagListView.setTagBdWidth(0)
    }

    /**
     * Each optional view is set to visible or hidden on every call, so a recycled card carries
     * nothing over from the goods it showed before.
     */
    fun bindGoods(goods: SimpleGoods, addCartBg: Drawable, module: PageCard) {
        binding.addToCart.tag = goods.addCartAction
        tag = goods.action
        binding.goodsImage.setImageURI(goods.photo.url)
        // A non-empty versionName is shown in the price slot in place of finalPrice.
        val price = if (StringUtils.isEmpty(goods.versionExt.versionName)) {
            goods.finalPrice
        } else {
            goods.versionExt.versionName
        }
        // Price and feature description share one color, either versionColor or the dark gray
        // resource.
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
        // Prefixes the name with a non-empty promotion desc plus a space and styles only indices 0
        // to desc.length, e.g. 0 to 4 for "Sale".
        if (goods.popInfo != null && !StringUtils.isEmpty(goods.popInfo!!.desc)
        ) {
            val str = SpannableString(goods.popInfo!!.desc + " " + goods.goodsName)
            str.setSpan(LinkSpan(goods.popInfo!!.textColor, ""), 0, goods.popInfo!!.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.goodsName.text = str
        } else {
            binding.goodsName.text = goods.goodsName
        }
        // Off sale wins over sold out; the status line is hidden only for goods that are on sale
        // with residueCount above 0.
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
        // Shows only the first sub-tag; INVISIBLE keeps its space in the layout.
        if (null != goods.versionExt!!.subTags && goods.versionExt!!.subTags.isNotEmpty()) {
            binding.featureTagsImg.visibility = VISIBLE
            binding.featureTagsImg.text = goods.versionExt!!.subTags[0]!!.text
        } else {
            binding.featureTagsImg.visibility = INVISIBLE
        }
        // Matches the status check above, so add-to-cart is clickable exactly when no status
        // message is shown.
        binding.addToCart.isClickable = goods.isOnsell && goods.residueCount > 0
        // The warning text under the image is hidden when imgBottomDesc is empty.
        if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
            binding.warnDesc.text = goods.imgBottomDesc
            binding.warnDesc.visibility = VISIBLE
        } else {
            binding.warnDesc.visibility = GONE
        }
        this.postDelayed({ binding.imgBottomLayout.getHeight() }, 5000)
    }
}
