/*
 * Shows one goods item as a card: a non-looping pager of album images with a current/total page
 * counter, plus name, slogan, price, tag and VIP rows. createContentView inflates the layout and
 * wires up the pager and its adapter. It must run before renderModule, which reads the lateinit
 * binding. renderModule stores the GoodsAlbumModule that the adapter reads for its page count and
 * images, so a new module reaches the pages through notifyDataSetChanged. updateTimeRange reports
 * exposure for the stored goods action.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.home.block.GoodsAlbumModule
import app.card.PageCard
import com.zalmetra.component.ui.view.CircleViewPager
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneBigBinding
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneBigImageItemBinding
import app.text.SumTextHelper
import java.util.LinkedList
import text.StringUtils
import exposure.ExposureTracker

class SubjectGoodsOneModuleView(context: Context?) : ModuleView(context, null) {
    /**
     * Set by createContentView, and any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ModuleGoodsOneBigBinding

    /**
     * Last rendered module, shared with the adapter, which reads its albums and icon; null until
     * renderModule runs.
     */
    private var goodsModule: GoodsAlbumModule? = null

    /**
     * Null until createContentView, so the safe call in renderModule does nothing if the adapter
     * was never made.
     */
    private var pagerAdapter: GoodsOnePagerAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun renderModule(module: PageCard) {
        // The cast throws ClassCastException for any other PageCard type, so this view only
        // accepts goods album modules.
        goodsModule = module as GoodsAlbumModule

        // A module without a goods id is hidden
        if (StringUtils.isEmpty(goodsModule!!.goods.goodsId)) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
            // every page from the new albums.
            pagerAdapter?.notifyDataSetChanged()
            binding.totalPager.text = goodsModule!!.albums.size.toString()
            // currentItem is zero-based, so the first page shows 1, e.g. 1 of 3 for a three-image
            // album.
            binding.currentPager.text = (binding.viewpager.currentItem + 1).toString()
        }
        // The background is only set when a color is given; otherwise the existing background is
        // left as it is.
        goodsModule!!.bgColor?.let {
            binding.rootLayout.setBackgroundColor(it.argb)
        }

        binding.goodsDesc.text = goodsModule!!.goods.slogan
        binding.goodsName.text = goodsModule!!.goods.goodsName
        // The button and the whole card each get a SubjectGoodsClickListener, built with the
        // arguments in opposite orders and so through different constructors.
        binding.goodsAddCart.setOnClickListener(SubjectGoodsClickListener(this, goodsModule!!))
        setOnClickListener(SubjectGoodsClickListener(goodsModule!!, this))
        // Both typefaces are loaded from assets again on every render.
        binding.pricePrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        // Set here first; the VIP branch below replaces it with vipPrice.
        binding.goodsFinalPrice.text = goodsModule!!.goods.finalPrice
        binding.goodsFinalPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        if (!StringUtils.isEmpty(goodsModule!!.goods.fqTag.name)) {
            binding.goodsTagFq.visibility = View.VISIBLE
            binding.goodsTagFq.text = goodsModule!!.goods.fqTag.name
        } else {
            binding.goodsTagFq.visibility = View.GONE
        }
        if (!StringUtils.isEmpty(goodsModule!!.goods.displayActTag)) {
            // actType 18 gets a red background with white text; any other type that has a tag gets
            // yellow with dark gray text.
            if (goodsModule!!.goods.actType == 18) {
                binding.goodsActName.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.BgColorRed
                    )
                )
                binding.goodsActName.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.white
                    )
                )
            } else {
                binding.goodsActName.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.BgColorYellow
                    )
                )
                binding.goodsActName.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.TextColorGrayDark
                    )
                )
            }
            binding.goodsActName.text = goodsModule!!.goods.displayActTag
            binding.goodsActName.visibility = View.VISIBLE
        } else {
            binding.goodsActName.visibility = View.GONE
        }
        // The appraise line is a fallback. It shows only when neither the installment tag nor the
        // activity tag is visible and praiseDesc has text, e.g. an empty fq name, an empty
        // displayActTag and a non-empty praiseDesc.
        if (binding.goodsTagFq.visibility == View.GONE && binding.goodsActName.visibility == View.GONE && !StringUtils.isEmpty(
                goodsModule!!.goods.praiseDesc
            )
        ) {
            binding.actAppraise.visibility = View.VISIBLE
            binding.actAppraise.text = goodsModule!!.goods.praiseDesc

        } else {
            binding.actAppraise.visibility = View.GONE
        }

        // For VIP goods, the final price text is overwritten with vipPrice after the tag view
        // receives the goods.
        if (goodsModule!!.goods.vipInfo.isVip()) {
            binding.vipTagView.setVipInfo(goodsModule!!.goods)
            binding.goodsFinalPrice.text = goodsModule!!.goods.vipInfo.vipPrice
        } else {
            binding.vipTagView.visibility = View.GONE
        }
    }

    override fun updateTimeRange(start: Long, end: Long) {
        // Null when no module has been rendered, in which case a null action is reported.
        val action = goodsModule?.goods?.action
        ExposureTracker.report(action, TrackingConstants.MODULE, start, end)
    }

    override fun createContentView(parent: FrameLayout) {
        binding = ModuleGoodsOneBigBinding.inflate(LayoutInflater.from(context), parent, true)
        pagerAdapter = GoodsOnePagerAdapter()
        binding.viewpager.adapter = pagerAdapter
        // Turns off looping so the pager stops at the first and last album image.
        binding.viewpager.setCircle(false)
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs on every scroll step, so the request is renewed during the whole swipe, since
            // ViewGroup clears the flag when a gesture ends.
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // Keep the parent from taking over the swipe
                (binding.viewpager.parent)?.requestDisallowInterceptTouchEvent(true)
            }

            override fun onPageSelected(position: Int) {
                // Refreshes the counter from the selected position, then re-dispatches VISIBLE
                // through the pager so views on the new page get a visibility change.
                SumTextHelper.showSum((position), 1, binding.currentPager)
                dispatchVisibilityChanged(binding.viewpager, View.VISIBLE)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Serves album images as pages and keeps removed page views in a pool for reuse.
     */
    inner class GoodsOnePagerAdapter : CircleViewPager.CirclePagerAdapter() {
        private val recycledViews = LinkedList<View>()
        override fun getRealCount(): Int {
            // Zero when no module is stored yet, so the pager has no pages before the first
            // render.
            return goodsModule?.albums?.size ?: 0
        }

        override fun createView(container: ViewGroup, i: Int, itemType: Int): View {
            // A null module or null albums leave photo null, so a null image URI is passed below.
            val photo =
                if (goodsModule != null && goodsModule!!.albums != null) goodsModule!!.albums[i] else null
            var view: View
            // Inflates only when the pool is empty; attachToRoot is false, so the view is returned
            // unattached.
            if (recycledViews.size == 0) {
                val itemBinding = ModuleGoodsOneBigImageItemBinding.inflate(
                    LayoutInflater.from(container.context), container, false
                )
                view = itemBinding.root
                // Keeps the binding on the view so a recycled view can be rebound without
                // inflating; the cast below relies on every pooled view carrying it.
                view.tag = itemBinding
            } else {
                // Takes the most recently destroyed view.
                view = recycledViews.removeLast()
            }
            val viewBinding = view.tag as ModuleGoodsOneBigImageItemBinding
            viewBinding.goodsImage.setImageURI(photo?.imgBig)
            viewBinding.cornerIcon.setImageURI(goodsModule?.icon)
            viewBinding.cornerIcon.visibility =
                if (StringUtils.isEmpty(goodsModule?.icon) || i != 0) View.GONE else View.VISIBLE
            view.setOnClickListener(ModuleClickListener(this@SubjectGoodsOneModuleView))
            return view
        }

        override fun getItemPosition(item: Any): Int {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all current
            // pages, which refills the pool through destroyItem.
            return PagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            val view = item as View
            container.removeView(view)
            // Pooled views keep their old image and listener until createView rebinds them.
            recycledViews.add(view)
        }
    }
}
