/*
 * Fills a list view with bonus and voucher cards. Callers load data through addBonuses, setItems,
 * setBonusLists or replaceBonuses, and each of these ends in notifyDataSetChanged; getView then
 * recycles rows through BonusViewHolder and calls bindItem for every row. bindItem first resets
 * every view that a recycled row may still carry, then works in a fixed order: action button,
 * layout by bonus type, invalid-status greying, texts, the DmnHelper branch, voucher texts,
 * edit-mode checkbox, expand state, status and explain icons, and last the extStyle colours, so
 * later steps win. The open bind and click methods let subclasses replace single steps, and the
 * holder's position field ties a click back to the row now shown.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import app.drawable.StateDrawableBuilder
import bonus.BonusExpandClickListener
import app.model.bonus.BonusWrapper
import app.security.FontUtils
import app.security.ToastUtils2
import com.zalmetra.component.ui.view.ExpandableLayout
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.international.order.DmnCouponInfo
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.BonusExt
import text.StringUtils

/**
 * Subclasses reach the context directly; it supplies the inflater, colours, assets and the link
 * router.
 */
open class BonusAdapter(@JvmField protected val context: Context) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Starts empty. setItems swaps in the caller's list object, so the add, clear and replace
     * methods below then change that same list.
     */
    private var items: MutableList<BonusWrapper<Bonus>> = ArrayList<BonusWrapper<Bonus>>()

    /**
     * When true, bindItem shows the checkbox and hides the action button. See setEditMode for when
     * rows pick up a change.
     */
    private var editMode: Boolean = false

    /**
     * Built once per inflated row and kept in the row's tag. Only position changes between binds,
     * so all look-ups happen here a single time.
     */
    inner class BonusViewHolder(item: View) {

        @JvmField val bgImage: NetImageView
        @JvmField val bgColorView: View
        @JvmField val contentLeft: View
        @JvmField val contentRight: View
        @JvmField val middleLine: ImageView
        @JvmField val middleLineTopCircle: View
        @JvmField val middleLineBottomCircle: View
        @JvmField val middleLineBottomCover: View
        @JvmField val middleLineTopCover: View
        @JvmField val middleLineContainer: View
        @JvmField val expandableLayout: ExpandableLayout
        @JvmField val explainTopLine: View
        @JvmField val explainIcon: ImageView
        @JvmField val explainContentText: TextView
        @JvmField val moneyText: TextView
        @JvmField val prefixText: TextView
        @JvmField val suffixText: TextView
        @JvmField val limitMoneyText: TextView
        @JvmField val typeText: TextView
        @JvmField val validTimeText: TextView
        @JvmField val limitDescText: TextView
        @JvmField val actionButton: TextView
        @JvmField val checkBox: CheckBox
        @JvmField val invalidIcon: ImageView
        @JvmField val leftTitleText: TextView
        @JvmField val explainView: View
        @JvmField val moneyLayout: View
        @JvmField val recDescText: TextView
        @JvmField val vipMarkIcon: ImageView
        @JvmField val vipCouponIcon: ImageView
        /**
         * Rewritten by getView on every bind. This lets the action click, which reads it, reach
         * the bonus the row shows now rather than the one it was built for.
         */
        @JvmField var position: Int = 0

        init {
            bgImage = item.findViewById<View>(R.id.bg_img) as NetImageView
            bgColorView = item.findViewById(R.id.bg_color_view)
            middleLine = item.findViewById<View>(R.id.middle_line) as ImageView
            middleLineTopCircle = item.findViewById(R.id.middle_line_top_circle)
            middleLineBottomCircle = item.findViewById(R.id.middle_line_bottom_circle)
            middleLineTopCover = item.findViewById(R.id.middle_line_top_cover)
            middleLineBottomCover = item.findViewById(R.id.middle_line_bottom_cover)
            middleLineContainer = item.findViewById(R.id.middle_line_container)
            contentLeft = item.findViewById(R.id.bonus_item_content_left)
            contentRight = item.findViewById(R.id.bonus_item_content_right)
            expandableLayout = item.findViewById<View>(R.id.expandableLayout) as ExpandableLayout
            explainTopLine = item.findViewById(R.id.explain_top_line)
            moneyText = item.findViewById<View>(R.id.bonus_item_money) as TextView
            prefixText = item.findViewById<View>(R.id.bonus_item_prefix) as TextView
            suffixText = item.findViewById<View>(R.id.bonus_item_suffix) as TextView
            limitMoneyText = item.findViewById<View>(R.id.bonus_item_limit_money) as TextView
            limitDescText = item.findViewById<View>(R.id.bonus_item_limit_desc) as TextView
            validTimeText = item.findViewById<View>(R.id.bonus_item_valid_time) as TextView
            checkBox = item.findViewById<View>(R.id.bonus_item_checked) as CheckBox
            invalidIcon = item.findViewById<View>(R.id.bonus_item_invalid_icon) as ImageView
            leftTitleText = item.findViewById<View>(R.id.bonus_left_title) as TextView
            typeText = item.findViewById<View>(R.id.bonus_item_type) as TextView
            moneyLayout = item.findViewById(R.id.bonus_item_money_layout)
            recDescText = item.findViewById<View>(R.id.bonus_rec_desc) as TextView
            vipMarkIcon = item.findViewById<View>(R.id.vip_mark) as ImageView
            vipCouponIcon = item.findViewById<View>(R.id.vip_coupon_rec) as ImageView

            actionButton = item.findViewById<View>(R.id.bonus_item_action) as TextView
            // Storing the holder on the button lets the one listener set here find its row's
            // current position. The row's own tag holds the same holder.
            actionButton.tag = this
            actionButton.setOnClickListener { v ->
                val vh = v.tag as BonusViewHolder
                onActionClicked(vh, getBonusItem(vh.position).bonus)
            }

            explainView = item.findViewById(R.id.bonus_explain_view)
            explainIcon = item.findViewById<View>(R.id.bonus_item_explain) as ImageView
            // The holder is also stored on the explain icon; its click listener is set per bind in
            // bindItem, not here.
            explainIcon.tag = this
            explainContentText = item.findViewById<View>(R.id.bonus_item_explain_content) as TextView

        }
    }

    /**
     * Appends to the current list without clearing it, wrapping each bonus, then redraws once
     * after the loop.
     */
    fun addBonuses(bonuses: List<Bonus>) {
        for (b: Bonus in bonuses) {
            items.add(BonusWrapper(b))
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps a reference, not a copy. Later add, clear or replace calls therefore change the
     * caller's list as well.
     */
    fun setItems(items: MutableList<BonusWrapper<Bonus>>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * bindItem gives the button a red selector background and white text before calling this.
     * Status 0 keeps that style, marks the button selected, and shows it only when bonus.action is
     * not empty. Status 30 swaps in a grey text colour, a stroked background and the not-started
     * label. Any other status hides the button.
     */
    protected open fun bindActionButton(holder: BonusViewHolder, bonus: Bonus) {
        if (bonus.status == 0) {
            holder.actionButton.visibility = View.VISIBLE
            holder.actionButton.setText(R.string.bonus_action)
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
            // Overrides the VISIBLE set two lines up, so a status-0 bonus with an empty action has
            // no button.
            holder.actionButton.visibility = if (StringUtils.isEmpty(bonus.action)) View.GONE else View.VISIBLE
            holder.actionButton.isSelected = true
        } else if (bonus.status == 30) {
            holder.actionButton.visibility = View.VISIBLE
            holder.actionButton.setText(R.string.bonus_not_start)
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayThin))
            holder.actionButton.setBackgroundResource(R.drawable.bg_stroke_e6e6e6_round12dp)
            holder.actionButton.isSelected = false
        } else {
            holder.actionButton.visibility = View.GONE
        }
    }

    protected open fun bindExplainButton(holder: BonusViewHolder, bonus: Bonus) {
        // The explain icon appears only when there is intro text to expand.
        holder.explainIcon.visibility = if (StringUtils.isEmpty(bonus.intro)) View.GONE else View.VISIBLE
    }

    /**
     * Status 20 shows the invalid stamp and status 10 the used stamp. Every other status hides the
     * stamp view, which matters for recycled rows.
     */
    protected open fun bindStatusIcon(holder: BonusViewHolder, bonus: Bonus) {
        if (bonus.status == 20) {
            holder.invalidIcon.setImageResource(R.drawable.ic_bonus_invalid)
            holder.invalidIcon.visibility = View.VISIBLE
        } else if (bonus.status == 10) {
            holder.invalidIcon.setImageResource(R.drawable.ic_bonus_used)
            holder.invalidIcon.visibility = View.VISIBLE
        } else {
            holder.invalidIcon.visibility = View.GONE
        }
    }

    /**
     * Every visual property that a branch below may change is set back to a default first, because
     * rows are reused. Without this, a grey invalid card or a custom-styled card would leak its
     * look into the next bonus bound to the same row.
     */
    protected open fun bindItem(holder: BonusViewHolder, bonus: Bonus) {
        holder.prefixText.typeface = FontUtils.getTypeface(context)
        // Loads the font from the app's assets on every bind.
        holder.validTimeText.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-R.ttf")

        holder.prefixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
        holder.suffixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
        holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
        holder.limitMoneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
        holder.leftTitleText.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
        holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        holder.limitDescText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        holder.validTimeText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))

        holder.middleLineContainer.visibility = View.INVISIBLE
        holder.middleLineBottomCover.visibility = View.GONE
        holder.middleLineTopCover.visibility = View.GONE
        holder.bgColorView.background = null
        holder.bgImage.visibility = View.GONE
        holder.explainTopLine.visibility = View.GONE

        // Cards with an extStyle get their left and right backgrounds later, from the custom-style
        // block or the invalid-status step.
        if (bonus.extStyle == null) {
            holder.contentLeft.setBackgroundResource(R.drawable.ic_coupon_valid_left)
            holder.contentRight.setBackgroundResource(R.drawable.ic_coupon_valid_right)
        }
        // Clears any tint that the extStyle block put on the previous background before a new
        // background drawable is set.
        holder.actionButton.background.clearColorFilter()
        holder.actionButton.setBackgroundResource(R.drawable.bg_ea4141_eeeeee_round12dp_selector)
        holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
        holder.explainView.setBackgroundResource(R.drawable.bg_fffbfb_stroke_ffc6c6)
        // Runs before the voucher and edit-mode steps below, so that their hiding of the action
        // button stands.
        bindActionButton(holder, bonus)

        // Show money or title depending on the bonus type
        if (bonus.type == 1) {
            // Type 1 example: a price StringUtils accepts as numeric, such as "50", shows the
            // money layout; otherwise only the name is shown as a title.
            if (StringUtils.isNumeric(bonus.price)) {
                holder.moneyLayout.visibility = View.VISIBLE
                holder.leftTitleText.visibility = View.GONE
            } else {
                holder.moneyLayout.visibility = View.GONE
                holder.leftTitleText.visibility = View.VISIBLE
            }
            holder.suffixText.visibility = View.GONE
        } else if (bonus.type == 2) {
            holder.moneyLayout.visibility = View.GONE
            holder.leftTitleText.visibility = View.VISIBLE
            holder.prefixText.visibility = View.GONE
            holder.suffixText.visibility = View.GONE
        } else if (bonus.type == 3) {
            holder.moneyLayout.visibility = View.VISIBLE
            holder.leftTitleText.visibility = View.GONE
            holder.prefixText.visibility = View.VISIBLE
            holder.suffixText.visibility = View.GONE
        } else if (bonus.type == 0) {
            // Type 0 shows a suffix instead of the prefix when discountType is 1, and the prefix
            // otherwise.
            holder.moneyLayout.visibility = View.VISIBLE
            holder.leftTitleText.visibility = View.GONE
            holder.moneyLayout.visibility = View.VISIBLE
            if (bonus.discountType == 1) {
                holder.prefixText.visibility = View.GONE
                holder.suffixText.visibility = View.VISIBLE
            } else {
                holder.prefixText.visibility = View.VISIBLE
                holder.suffixText.visibility = View.GONE
            }

        } else if (bonus.type == 4) {
            holder.moneyLayout.visibility = View.VISIBLE
            holder.leftTitleText.visibility = View.GONE
            holder.prefixText.visibility = View.VISIBLE
            holder.suffixText.visibility = View.GONE
        } else if (StringUtils.isValidId(bonus.voucherId)) {
            holder.moneyLayout.visibility = View.VISIBLE
            holder.leftTitleText.visibility = View.GONE
            holder.prefixText.visibility = View.VISIBLE
            holder.suffixText.visibility = View.GONE

            holder.actionButton.visibility = View.GONE

            if (bonus.extStyle == null) {
                holder.contentLeft.setBackgroundResource(R.drawable.ic_bonus_voucher_left)
                holder.contentRight.setBackgroundResource(R.drawable.ic_bonus_voucher_right)
            }
            holder.explainView.setBackgroundResource(R.drawable.bg_fffdfa_stroke_ffd49a)
            holder.prefixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGinger))
            holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGinger))
        }

        // Applies whatever the type branch chose. It greys the card and replaces its backgrounds,
        // even for extStyle cards, whose custom block below is skipped when the status is not
        // valid.
        if (!bonus.isValidStatus()) {
            holder.contentLeft.setBackgroundResource(R.drawable.ic_coupon_invalid_left)
            holder.contentRight.setBackgroundResource(R.drawable.ic_coupon_invalid_right)
            holder.explainView.setBackgroundResource(R.drawable.bg_ffffff_stroke_dddddd)

            holder.leftTitleText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
            holder.prefixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
            holder.suffixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
            holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
            holder.limitMoneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
        }

        holder.leftTitleText.text = bonus.name
        // The type line starts with the bonus name. The voucher step below replaces it for
        // vouchers.
        holder.typeText.text = bonus.name
        holder.moneyText.text = bonus.price
        holder.validTimeText.text = bonus.showTime
        holder.limitDescText.text = bonus.typeRelName
        holder.explainContentText.text = bonus.intro

        // In this mode the prefix shows the info name followed by its symbol, the amount comes
        // from the info price, and the limit line is hidden.
        if (DmnHelper.hasDmn()) {
            val info: DmnCouponInfo = bonus.dmnInfo
            holder.limitMoneyText.visibility = View.GONE
            holder.prefixText.text = info.getName() + info.getSymbol()
            holder.moneyText.text = info.getPrice()
        } else {
            holder.limitMoneyText.text = bonus.desc
            holder.limitMoneyText.visibility = if (StringUtils.isEmpty(bonus.desc)) View.GONE else View.VISIBLE
        }

        // Runs for any type with a valid voucher id, after the DmnHelper step. useLimitsDesc can
        // therefore show the limit line again even where that step hid it.
        if (StringUtils.isValidId(bonus.voucherId)) {
            holder.typeText.text = bonus.voucherName
            holder.limitDescText.text = bonus.desc
            if (StringUtils.isNotEmpty(bonus.useLimitsDesc)) {
                holder.limitMoneyText.visibility = View.VISIBLE
                holder.limitMoneyText.text = bonus.useLimitsDesc
            } else {
                holder.limitMoneyText.visibility = View.GONE
            }

        }

        // The box only mirrors bonus.recommended; it does not take taps itself.
        holder.checkBox.isClickable = false
        if (editMode) {
            holder.checkBox.visibility = View.VISIBLE
            holder.actionButton.visibility = View.GONE
            if (bonus.recommended) {
                holder.checkBox.isChecked = true
            } else {
                holder.checkBox.isChecked = false
            }
        } else {
            holder.checkBox.visibility = View.GONE
        }

        // 30 dp converted to pixels by ToastUtils2.dp2px, used for the rounded corners of the
        // middle-line circles.
        val radius: Int = ToastUtils2.dp2px(context, 30)
        var collapsedBuilder: StateDrawableBuilder? = null
        var expandedBuilder: StateDrawableBuilder? = null
        // A non-null extStyle must carry borderColor and bottomBgColor, because the !! calls below
        // throw otherwise. The two builders differ only in fill: white when collapsed,
        // bottomBgColor when expanded.
        val ext: BonusExt? = bonus.extStyle
        if (ext != null) {
            collapsedBuilder = StateDrawableBuilder(Color.WHITE,
                    2,
                    ext.borderColor!!.argb,
                    floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), 0f, 0f, 0f, 0f))
            expandedBuilder = StateDrawableBuilder(ext.bottomBgColor!!.argb,
                    2,
                    ext.borderColor!!.argb,
                    floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), 0f, 0f, 0f, 0f))
        }

        // A new listener is set on every bind with this bonus and both builders, so a recycled row
        // never toggles the previous bonus.
        holder.explainIcon.setOnClickListener(BonusExpandClickListener(bonus, holder, collapsedBuilder, expandedBuilder))

        // The expired flag decides whether the explanation starts expanded, with the up arrow, or
        // collapsed, with the down arrow.
        if (bonus.expired) {
            holder.expandableLayout.expand()
            holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_up)
            if (bonus.extStyle != null) {
                // For an extStyle bonus, the bottom circle and cover follow the expand state here.
                // The valid-status block below later sets both again.
                holder.middleLineBottomCircle.background = expandedBuilder!!.build()
                holder.middleLineBottomCover.setBackgroundColor(ext!!.bottomBgColor!!.argb)
                holder.middleLineBottomCover.visibility = View.VISIBLE
            }
        } else {
            holder.expandableLayout.collapse()
            holder.explainIcon.setImageResource(R.drawable.ic_bonus_explain_down)
            if (bonus.extStyle != null) {
                holder.middleLineBottomCircle.background = collapsedBuilder!!.build()
                holder.middleLineBottomCover.visibility = View.VISIBLE
                holder.middleLineBottomCover.setBackgroundColor(Color.WHITE)
            }
        }


        // Called after the expand and edit-mode steps; neither of these touches the stamp or the
        // explain icon.
        bindStatusIcon(holder, bonus)
        bindExplainButton(holder, bonus)

        // Apply the custom style colors to a valid bonus
        if (bonus.extStyle != null && bonus.isValidStatus()) {
            // The enclosing check makes the !! here safe. Every colour this block reads with !!
            // (border, button, left, right, bottom and the left and right background colours) must
            // still be set, or the bind throws.
            val bonusExt: BonusExt = bonus.extStyle!!
            holder.middleLineContainer.visibility = View.VISIBLE
            holder.middleLineBottomCover.visibility = View.VISIBLE
            holder.middleLineTopCover.visibility = View.VISIBLE

            val bg = StateDrawableBuilder(Color.TRANSPARENT,
                    2,
                    bonusExt.borderColor!!.argb, 0)
            holder.bgColorView.background = bg.build()

            holder.middleLine.setColorFilter(bonusExt.borderColor!!.argb)
            holder.explainTopLine.setBackgroundColor(bonusExt.borderColor!!.argb)
            holder.explainTopLine.visibility = View.VISIBLE
            holder.actionButton.setTextColor(bonusExt.btnFontColor!!.argb)
            // SRC_ATOP tints the button's selector background with btnBgColor while keeping its
            // shape. bindItem clears this tint at the start of the next bind.
            holder.actionButton.background.setColorFilter(PorterDuffColorFilter(bonusExt.btnBgColor!!.argb, PorterDuff.Mode.SRC_ATOP))

            holder.moneyText.setTextColor(bonusExt.leftFontColor!!.argb)
            holder.prefixText.setTextColor(bonusExt.leftFontColor!!.argb)
            holder.suffixText.setTextColor(bonusExt.leftFontColor!!.argb)
            holder.limitMoneyText.setTextColor(bonusExt.leftFontColor!!.argb)
            holder.typeText.setTextColor(bonusExt.rightFontColor!!.argb)
            holder.limitDescText.setTextColor(bonusExt.rightFontColor!!.argb)
            holder.validTimeText.setTextColor(bonusExt.rightFontColor!!.argb)
            holder.explainIcon.setColorFilter(bonusExt.rightFontColor!!.argb)

            val b = StateDrawableBuilder(bonusExt.bottomBgColor!!.argb,
                    0,
                    bonusExt.bottomBgColor!!.argb, 0)
            holder.explainView.background = b.build()

            // Overrides the bottomBgColor cover set for an expanded card above. A valid
            // custom-styled card therefore always ends with a white cover.
            holder.middleLineBottomCover.setBackgroundColor(Color.WHITE)
            holder.explainContentText.setTextColor(bonusExt.bottomFontColor!!.argb)
            val radius1 = ToastUtils2.dp2px(context, 30)
            // The top circle keeps the opposite half of the corner array from the bottom circle.
            // rb uses the same arguments as collapsedBuilder, so the bottom circle ends the same
            // whether expanded or not.
            val lt = StateDrawableBuilder(Color.WHITE,
                    2,
                    bonusExt.borderColor!!.argb, floatArrayOf(0f, 0f, 0f, 0f, radius1.toFloat(), radius1.toFloat(), radius1.toFloat(), radius1.toFloat()))
            holder.middleLineTopCircle.background = lt.build()
            val rb = StateDrawableBuilder(Color.WHITE,
                    2,
                    bonusExt.borderColor!!.argb, floatArrayOf(radius1.toFloat(), radius1.toFloat(), radius1.toFloat(), radius1.toFloat(), 0f, 0f, 0f, 0f))
            holder.middleLineBottomCircle.background = rb.build()

            // With a background image, both content halves go transparent so the image shows
            // through. Without one, leftBgColor and rightBgColor fill the halves.
            if (!StringUtils.isEmpty(bonusExt.bgImg)) {
                holder.bgImage.visibility = View.VISIBLE
                holder.bgImage.setImageURI(bonusExt.bgImg)

                holder.contentLeft.setBackgroundColor(Color.TRANSPARENT)
                holder.contentRight.setBackgroundColor(Color.TRANSPARENT)
            } else {
                holder.contentLeft.setBackgroundColor(bonusExt.leftBgColor!!.argb)
                holder.contentRight.setBackgroundColor(bonusExt.rightBgColor!!.argb)
            }
        }

    }

    /**
     * Opens bonus.action through SchemeRouter. bindActionButton hides the button when the action
     * is empty, and subclasses may override this to handle clicks differently.
     */
    protected open fun onActionClicked(holder: BonusViewHolder, bonus: Bonus) {
        SchemeRouter.openLink(context, bonus.action)
    }

    /**
     * Builds the list in the order common first, then tech, the reverse of the parameter order. It
     * clears the current list in place before adding.
     */
    fun setBonusLists(tech: List<Bonus>, common: List<Bonus>) {
        this.items.clear()
        for (w in common) {
            val wrapper = BonusWrapper<Bonus>(w)
            this.items.add(wrapper)
        }
        for (t in tech) {
            this.items.add(BonusWrapper(t))
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Ids are positions, so they change whenever the list is refilled.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val item = items[position]
        val view: View
        val holder: BonusViewHolder
        val tag = convertView?.tag
        // A recycled view is reused only if its tag holds a BonusViewHolder. Any other view leads
        // to a fresh inflate, and the new holder is stored as the row's tag.
        if (convertView == null || tag !is BonusViewHolder) {
            view = inflater.inflate(R.layout.bonus_item, parent, false)
            holder = BonusViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = tag
        }
        val b = item.value as Bonus
        // Set before binding so that the action button's click reads this row's index.
        holder.position = position
        bindItem(holder, b)
        return view
    }

    /**
     * Empties and refills the same list object, so a list passed earlier to setItems is emptied
     * and refilled too.
     */
    fun replaceBonuses(newlists: List<Bonus>) {
        items.clear()
        for (b in newlists) {
            items.add(BonusWrapper(b))
        }
        notifyDataSetChanged()
    }

    /**
     * No bounds check; an index outside the list throws. The action click uses this with the
     * holder's position.
     */
    fun getBonusItem(position: Int): BonusWrapper<Bonus> {
        return items[position]
    }

    /**
     * Only stores the flag and does not redraw. Rows show the new mode when next bound, for
     * example after a notifyDataSetChanged.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * Clears recommended on every bonus and redraws. In edit mode every checkbox then shows
     * unticked, since bindItem reads its state from that flag.
     */
    fun clearSelection() {
        for (w in items) w.bonus.recommended = false
        notifyDataSetChanged()
    }
}
