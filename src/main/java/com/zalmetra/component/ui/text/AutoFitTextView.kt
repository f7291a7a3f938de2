/*
 * Shrinks the font of a single-line text view one pixel at a time, from the max size down to the
 * min size, until the text fits the width between the paddings. The min and max come from
 * styleable attributes in init. measurePaint stays at the max size, so its font metrics fix the
 * view's height at one line of max-size text. onTextChanged resets the size to max before each
 * change, and the next onMeasure searches downwards again.
 */
package com.zalmetra.component.ui.text

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.zalmetra.mobileshop.R

/**
 * 会自适应内容合适的大小的TextView
 */
class AutoFitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet, attrStyle: Int = 0) : androidx.appcompat.widget.AppCompatTextView(context, attrs, attrStyle) {
    /**
     * 用于获取字体度量的画笔
     */
    private val measurePaint: TextPaint
    /**
     * 控件可用宽,即控件宽除left、right
     */
    private var availableWidth: Int = 0
    /**
     * Defaults are in pixels; the attributes are read as dimensions, so they are pixels too.
     */
    private var minTextSize = 8f
    private var maxTextSize = 14f
    private var text: String? = null
    private var fontMetrics: Paint.FontMetricsInt? = null
    private var measuredHeightSpec: Int = 0
    init {
        measurePaint = TextPaint()
        // 获取配置的max和min值，保存在对象中
        val paramsArr = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView)
        minTextSize = paramsArr.getDimension(R.styleable.AutoFitTextView_atv_minTextSize, 8f)
        maxTextSize = paramsArr.getDimension(R.styleable.AutoFitTextView_atv_maxTextSize, 14f)
        // 设置测量画笔的字体大小等于TextView的大小
        measurePaint.textSize = maxTextSize
        // 设置TextView文字大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        // 回收TypedArray
        paramsArr.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width left for text; e.g. a 300px spec with 10px padding on each side gives 280.
        availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        if (fontMetrics == null) {
            fontMetrics = measurePaint.fontMetricsInt
        }
        // The height is fixed to one line of measurePaint plus padding, so shrinking the text
        // never changes the view's height. The metrics are read on the first measure and again
        // after the max text size changes.
        measuredHeightSpec = MeasureSpec.makeMeasureSpec(paddingTop + ((fontMetrics?.bottom ?: 0) - (fontMetrics?.top ?: 0)) + paddingBottom, MeasureSpec.EXACTLY)

        text = getText().toString()
        // Sizes are truncated to whole pixels, e.g. 13.5f becomes 13.
        val max = maxTextSize.toInt()
        val min = minTextSize.toInt()
        // If min exceeds max, the search is skipped and the current size stays.
        if (min <= max) {
            var size = max
            loop@ while (true) {
                paint.textSize = size.toFloat()
                val leftWidth = availableWidth - getPaint().measureText(text).toInt()
                // Stops at the first size that fits, or at min even if the text still overflows;
                // e.g. max 14 and min 8 try 14, 13 and so on, down to 8 at most.
                if (leftWidth >= 0 || size == min) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
                    break@loop
                }
                if (size != min) {
                    size--
                } else {
                    break@loop
                }
            }
        }
        super.onMeasure(widthMeasureSpec, measuredHeightSpec)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    /**
     * 设置最大文字大小
     *
     * @param maxTextSize 设置最大文字大小
     */
    fun setMaxTextSize(maxTextSize: Float) {
        this.maxTextSize = maxTextSize
        measurePaint.textSize = this.maxTextSize
        // Clearing the cached metrics makes the next onMeasure recompute the fixed height from the
        // new size.
        fontMetrics = null
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.maxTextSize)
    }

    /**
     * 设置最小文字大小
     *
     * @param minTextSize 设置最小文字大小
     */
    fun setMinTextSize(minTextSize: Float) {
        this.minTextSize = minTextSize
    }

}
