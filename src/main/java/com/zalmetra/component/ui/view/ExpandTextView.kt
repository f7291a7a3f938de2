/*
 * Collapses text to a set number of lines and ends the last line with an ellipsis plus a
 * clickable, styled expand tip carrying an arrow drawable. setCloseText measures the text with a
 * StaticLayout whose width comes from setLayoutWidth minus padding. It then trims characters until
 * the text plus the ellipsis, tip and placeholder fits in maxLines. Clicking the tip can lift the
 * line limit and show the full text before the listener is told. The styled tip is built once and
 * reused, so the tip setters only take effect before the first collapsed text is built.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zalmetra.mobileshop.R
import span.DrawableSpan
import app.text2.StyledClickSpan

/**
 * 扩展文本类，在超出针对maxLine后默认显示...和更多信息入口
 */
class ExpandTextView : AppCompatTextView {
    private var onClickMoreListener: OnClickMoreListener? = null
    /**
     * The full text from the last collapsing call, which is restored when the tip is clicked.
     */
    private var closeText: CharSequence = ""
    /**
     * 文本的最大行数
     */
    private var maxLines = 3
    /**
     * 更多信息意义
     */
    private var expandTip: String = " 展开>>"
    /**
     * 更多信息的样式
     */
    private var expandTipStyle: Boolean = false
    /**
     * 更多信息的颜色
     */
    private var expandTipColor: Int = 0
    /**
     * 更多信息的尺寸
     */
    private var expandTipSize: Int = 14
    /**
     * 更多信息的小图标
     */
    private var expandArrowImage = R.drawable.ic_arrow_black_down
    /**
     * 更多信息显示时，View的总宽
     */
    private var layoutWidth: Int = 0
    /**
     * 为了解决使用maxline进行自适应长度时，系统默认有一个的小的padding，
     * 计算收起文本的布局时在末尾追加该扩展字符串
     */
    var extraPlaceholderSpace: String = ""

    private var expandSpannable: SpannableString? = null

    /**
     * 是否显示全部内容，不折叠
     */
    private var showAll = false

    /**
     * 是否使用ExpandTextView; 默认是使用的. 当不使用的时候, 行为与普通的TextView一样.既不显示收起,也不显示展开.
     */
    private var expandEnable = true

    /**
     * 点击是否自动展开，然后触发onClickMoreListener
     */
    private var autoExpandOnClick = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
    }

    /**
     * Only stores the limit used for collapsing; the TextView's own line limit is left unchanged,
     * so setCloseText shapes the collapsed text, not the view.
     */
    override fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setOnClickMoreListener(listener: OnClickMoreListener) {
        this.onClickMoreListener = listener
    }

    fun setCloseText(text: CharSequence) {
        // In disabled or show-all mode the text is set as it is, and its links stay clickable.
        if (!expandEnable || showAll) {
            movementMethod = LinkMovementMethod.getInstance()
            setText(text)
            return
        }

        this.closeText = text
        val spannableStringBuilder = SpannableStringBuilder(closeText)
        if (maxLines != -1) {
            // 当前文本的Layout
            val layout = buildLayout(spannableStringBuilder)
            // 如果给定的文本，最大行数（maxLine）小于文本布局后占用（stpaticlayout计算时会折行）的行数
            if (layout.lineCount > this.maxLines) {
                if (expandSpannable == null) {
                    expandSpannable = SpannableString(expandTip)
                    val spanBuilder = StyledClickSpan.Builder(context)
                    spanBuilder.setColor(expandTipColor)
                    spanBuilder.setTextSize(expandTipSize)
                    spanBuilder.setBold(expandTipStyle)
                    spanBuilder.setOnClickListener(this@ExpandTextView::onExpandClick)
                    val span = StyledClickSpan(spanBuilder)
                    expandSpannable?.setSpan(span, 0, expandTip.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val bottomArrow = DrawableSpan(context, expandArrowImage)
                    // The arrow drawable covers the tip's last two characters, the ">>" that both
                    // the default tip and setExpandTip end with.
                    expandSpannable?.let { it.setSpan(bottomArrow, it.length - 2, it.length, 1) }
                }
                //找出"..."的位置
                var sCloseTextWithoutMoreSpan = SpannableStringBuilder(closeText.subSequence(0, layout.getLineEnd(maxLines - 1)).trim())
                // The first trial keeps the text up to the end of the last allowed line, trimmed,
                // and adds the ellipsis, tip and placeholder.
                val sCloseTextBeforeBuild = SpannableStringBuilder(closeText.subSequence(0, layout.getLineEnd(maxLines - 1)).trim())
                        .append(ellipsis)
                        .append(expandTip)
                        //解决Layout由于padding问题在末尾多一行
                        .append(extraPlaceholderSpace)
                var closeTextLayout = buildLayout(sCloseTextBeforeBuild)

                // 逐字截短文本，直到追加"..."和更多信息后不超过最大行数
                while (closeTextLayout.lineCount > maxLines) {
                    // Each pass drops one character; an empty prefix ends the loop even if the
                    // text still does not fit.
                    val cutLength = sCloseTextWithoutMoreSpan.length - 1
                    if (cutLength == -1) {
                        break
                    }
                    sCloseTextWithoutMoreSpan = SpannableStringBuilder(sCloseTextWithoutMoreSpan.subSequence(0, cutLength))
                    // Trials measure the tip as plain characters at the view's paint, not with its
                    // styled size.
                    closeTextLayout = buildLayout("$sCloseTextWithoutMoreSpan$ellipsis$expandTip$extraPlaceholderSpace")
                }
                val sCloseText = sCloseTextWithoutMoreSpan
                    .append(ellipsis)
                    .append(this.expandSpannable)
                setText(sCloseText)
            } else {
                setText(spannableStringBuilder)
            }
        }
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 更多信息展开时，方法回调
     *
     * @param view
     */
    private fun onExpandClick(view: View) {
        if (autoExpandOnClick) {
            // Calls the superclass directly, because the override only stores the collapse limit.
            super.setMaxLines(Integer.MAX_VALUE)
            setText(closeText)
            movementMethod = LinkMovementMethod.getInstance()
        }
        onClickMoreListener?.onClickMore()
    }

    /**
     * 根据text构建Layout
     *
     * @param text 获取Layout的文本
     * @return 文本的Layout
     */
    private fun buildLayout(text: CharSequence?): Layout {
        // Width is layoutWidth minus padding, so setLayoutWidth must come before setCloseText;
        // e.g. 360 with 16 padding on each side lays out at 328.
        return StaticLayout(text, paint, layoutWidth - paddingLeft - paddingRight, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false)
    }

    /**
     * 设置Text收起之后TextView的宽度
     *
     * @param layoutWidth 自定义TextView的宽
     */
    fun setLayoutWidth(layoutWidth: Int) {
        this.layoutWidth = layoutWidth
    }

    fun setExpandTip(expandString: String) {
        // The added ">>" is what the arrow span covers.
        this.expandTip = "$expandString>>"
    }

    fun setExpandTipStyle(expandTipStyle: Boolean) {
        this.expandTipStyle = expandTipStyle
    }

    fun setExpandTipColor(expandTipColor: Int) {
        this.expandTipColor = expandTipColor
    }

    fun setExpandTipSize(expandTipSize: Int) {
        this.expandTipSize = expandTipSize
    }

    fun setExpandArrowImage(expandArrowImage: Int) {
        this.expandArrowImage = expandArrowImage
    }

    fun setExpandEnable(expandEnable: Boolean) {
        this.expandEnable = expandEnable
    }

    /**
     * 设置是否显示全部内容
     */
    fun setShowAll(showAll: Boolean) {
        // Only setCloseText reads this flag, so it must be set before the text.
        this.showAll = showAll
    }

    fun setAutoExpandOnClick(autoExpandOnClick: Boolean) {
        // When false, clicking the tip only calls the listener.
        this.autoExpandOnClick = autoExpandOnClick
    }

    interface OnClickMoreListener {
        /**
         * 点击展开时回调
         */
        fun onClickMore()
    }

    companion object {
        private const val ellipsis = "..."
    }
}
