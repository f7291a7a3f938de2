/*
 * Shows the comment section of the goods detail page and reports which comment rows come into
 * view. onFinishInflate must run before bindGoods, because bindGoods dereferences the views it
 * looks up with !!. bindGoods either shows an empty state, when there is no commentInfo or no
 * comments, or inflates one row per comment into commentContainer. In that case it also makes the
 * whole cell open the full comment list and posts a ScrollPositionUpdater. checkItemExposure then
 * compares each container child with a vertical band, using visibleItems so recordExposure fires
 * once per entry into the band.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import animation2.ClickFilter
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.RatingBar
import com.zalmetra.component.ui.view.tagview.TagListMultiView
import com.zalmetra.international.goodsdetail.DmnGoodsCommentAct
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import app.util3.ViewUtils
import text.StringUtils

/**
 * 商品评价视图
 */
class GoodsDetailCommentView(context: Context, attributeSet: AttributeSet) : GoodsDetailCell(context, attributeSet) {

    private var commentContainer: LinearLayout? = null
    private var countView: TextView? = null
    private var percentView: TextView? = null
    private var tagList: TagListMultiView? = null
    private var moreView: TextView? = null
    private var noCommentView: TextView? = null
    private var arrowView: ImageView? = null
    private var goods: Goods? = null
    /**
     * Reused by checkItemExposure to receive each child's global visible rect.
     */
    @JvmField var tempRect: Rect = Rect()
    /**
     * Holds indices of commentContainer children currently inside the band; an index calls
     * recordExposure only when it is added anew. It is cleared on each bind that has commentInfo.
     */
    private var visibleItems = hashSetOf<Int>()

    override fun bindGoods(goodsInfo: Goods) {
        // Without commentInfo, the empty state is shown and the method returns before goods is
        // assigned, so goods keeps the value from an earlier bind.
        val goodsComment = goodsInfo.commentInfo ?: run {
            moreView!!.visibility = View.GONE
            percentView!!.visibility = View.GONE
            arrowView!!.visibility = View.GONE
            tagList!!.visibility = View.GONE
            noCommentView!!.visibility = View.VISIBLE
            commentContainer!!.removeAllViews()
            setOnClickListener(null)
            isClickable = false
            countView!!.text = "商品评价"
            return
        }
        this.goods = goodsInfo
        this.visibleItems.clear()
        countView!!.text = resources.getString(R.string.goods_detail_comment_count, goodsComment.subtitle)
        if (goodsComment.count > 0) {
            percentView!!.visibility = View.VISIBLE
            percentView!!.text =
                resources.getString(R.string.goods_detail_comment_percent, goodsComment.count.toInt())
        } else {
            percentView!!.visibility = View.GONE
        }
        if (goodsComment.tags.size > 0) {
            tagList!!.visibility = View.VISIBLE
            tagList!!.setTags(goodsComment.tags)
        } else {
            tagList!!.visibility = View.GONE
        }
        if (goodsComment.comments.size > 0) {
            moreView!!.visibility = View.VISIBLE
            noCommentView!!.visibility = View.GONE
            // goods is read when the click happens, so it follows the latest bind. ClickFilter
            // drops repeat clicks, and DmnHelper.hasDmn() picks DmnGoodsCommentAct over
            // GoodsCommentListActivity; both get goods under "goods".
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickFilter.isRepeatClick(view)) return
                    if (DmnHelper.hasDmn()) {
                        val intent = Intent(context, DmnGoodsCommentAct::class.java)
                        intent.putExtra("goods", goods)
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context, GoodsCommentListActivity::class.java)
                        intent.putExtra("goods", goods)
                        context.startActivity(intent)
                    }
                }
            })
            // Rows are only ever added below, so rows from an earlier bind are removed first.
            this.commentContainer!!.removeAllViews()
            val count = goodsComment.comments.size
            initAnalysis(count)
            for (index in 0 until count) {
                val commentLayout = LayoutInflater.from(context)
                    .inflate(R.layout.goods_detail_comment_item, this.commentContainer, false)
                this.commentContainer!!.addView(commentLayout)
                val imageContainer =
                    commentLayout.findViewById<LinearLayout>(R.id.goods_detail_comment_image_container)
                val avatarView =
                    commentLayout.findViewById<SimpleDraweeView>(R.id.goods_detail_comment_item_user_avatar)
                val userNameView: TextView? =
                    commentLayout.findViewById(R.id.goods_detail_comment_item_user_name)
                val contentView: TextView? =
                    commentLayout.findViewById(R.id.goods_detail_comment_item_content)
                val levelView: SimpleDraweeView? =
                    commentLayout.findViewById(R.id.goods_detail_comment_item_user_level)
                val vipIconView = commentLayout.findViewById<ImageView>(R.id.comment_user_vip)
                val ratingBar = commentLayout.findViewById<RatingBar>(R.id.comment_rating_bar)
                val repeatBuyView = commentLayout.findViewById<TextView>(R.id.is_repeat_buy)
                val tagsView = commentLayout.findViewById<TextView>(R.id.goods_tags)
                val goodsComment1 = goodsComment.comments[index]
                avatarView!!.setImageURI(goodsComment1.userImgUrl)
                userNameView!!.text = goodsComment1.displayName
                contentView!!.text = goodsComment1.content
                ratingBar.setLevel(goodsComment1.score)
                repeatBuyView.visibility = if (goodsComment1.isRepeatBuy) View.VISIBLE else View.GONE
                tagsView.text = goodsComment1.goodsSpec
                if (!StringUtils.isEmpty(goodsComment1.levelIcon)) {
                    levelView!!.visibility = View.VISIBLE
                    levelView.setImageURI(goodsComment1.levelIcon)
                } else {
                    levelView!!.visibility = View.GONE
                }
                vipIconView.visibility = if (goodsComment1.isVip) View.VISIBLE else View.GONE
                // Used as each image's width: screen height minus two 12dp margins and three 10dp
                // gaps, split four ways. E.g. with a 1600px screen height, 12dp = 24px and 10dp =
                // 20px: (1600 - 48 - 60) / 4 = 373px.
                val height =
                    (ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 12) * 2 - ViewUtils.dpToPxOrZero(
                        context,
                        10
                    ) * 3) / 4
                // Each image is a new NetImageView with that width and an 80dp height. Every image
                // but the last gets a 10dp right margin, so four images leave the three gaps
                // counted above.
                for (imageIndex in 0 until goodsComment1.imgs.size) {
                    val imageView = NetImageView(context, null as AttributeSet?)
                    val layoutParams = LinearLayout.LayoutParams(
                        height,
                        ViewUtils.dpToPxOrZero(
                            context,
                            80
                        )
                    )
                    if (imageIndex < goodsComment1.imgs.size - 1) {
                        layoutParams.rightMargin = ViewUtils.dpToPxOrZero(context, 10)
                    }
                    imageView.setImageURI(goodsComment1.imgs[imageIndex])
                    imageContainer.addView(imageView, layoutParams)
                }
                if (goodsComment1.imgs.size > 0) {
                    imageContainer.visibility = View.VISIBLE
                } else {
                    imageContainer.visibility = View.GONE
                }
                // With two or more comments, one 0.5dp divider (width -1, MATCH_PARENT) with a
                // 12dp left inset goes after the first row only. It is a container child too, so
                // in checkItemExposure the second comment is child 2.
                if (count > 1 && index == 0) {
                    val divider = View(context)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorLineGray))
                    val layoutParams = LinearLayout.LayoutParams(
                        -1,
                        ViewUtils.dpToPx(context, 0.5f)
                    )
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 12)
                    this.commentContainer!!.addView(divider, layoutParams)
                }
            }
            // ScrollPositionUpdater gets this view and runs 100 ms later on the view's message
            // queue; the return skips the empty state below.
            postDelayed(ScrollPositionUpdater(this), 100)
            return
        }
        // Reached when commentInfo exists but lists no comments. This is the same empty state as
        // above, except goods and visibleItems were already updated.
        tagList!!.visibility = View.GONE
        moreView!!.visibility = View.GONE
        percentView!!.visibility = View.GONE
        noCommentView!!.visibility = View.VISIBLE
        arrowView!!.visibility = View.GONE
        commentContainer!!.removeAllViews()
        setOnClickListener(null)
        isClickable = false
        countView!!.text = "商品评价"
    }

    /**
     * Records exposure for comment items that overlap the range between the two y positions.
     */
    fun checkItemExposure(topYPos: Int, bottomYPos: Int) {
        // A shown child counts as in the band when it crosses topYPos, crosses bottomYPos or lies
        // fully between them, using its global top plus full height. E.g. for band 100..900: top
        // 50, height 100 crosses the top (50 < 100 < 150); top 850, height 100 crosses the bottom;
        // top 200, height 300 lies inside; top 950 is out.
        for (i in 0 until commentContainer!!.childCount) {
            val child = commentContainer!!.getChildAt(i)
            // Hidden children leave the set, so they are reported again once shown and back in the
            // band.
            if (!child.isShown) {
                this.visibleItems.remove(i)
            } else {
                child.getGlobalVisibleRect(this.tempRect)
                if (tempRect.top < topYPos && tempRect.top + child.height > topYPos
                    || tempRect.top < bottomYPos && tempRect.top + child.height > bottomYPos
                    || tempRect.top >= topYPos && tempRect.top + child.height <= bottomYPos
                ) {
                    if (!this.visibleItems.contains(i)) {
                        this.recordExposure(i)
                    }
                    this.visibleItems.add(i)
                } else {
                    this.visibleItems.remove(i)
                }
            }
        }
    }

    override fun getMainResSubType(): String {
        return "pinglun"
    }

    /**
     * Looks up the views bindGoods uses and styles the tag list once: the given background, text
     * size 13, at most two lines, no tag clicks and the dark gray text color.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        countView = findViewById(R.id.goods_detail_comment_count)
        percentView = findViewById(R.id.goods_detail_comment_percent)
        tagList = findViewById(R.id.comment_tag_list)
        tagList!!.setTagViewBackgroundRes(R.drawable.bg_fef6a4_round12dp)
        tagList!!.setTagTextSize(13)
        tagList!!.setMaxLines(2)
        tagList!!.setTagClickable(false)
        tagList!!.setTagViewTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark))
        moreView = findViewById(R.id.comment_more)
        noCommentView = findViewById(R.id.no_comment)
        arrowView = findViewById(R.id.comment_arrow)
        commentContainer = findViewById(R.id.goods_detail_comment_container)
    }
}
