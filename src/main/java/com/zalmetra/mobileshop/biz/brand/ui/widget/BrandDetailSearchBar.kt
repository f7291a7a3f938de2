/*
 * A full-screen search overlay that takes a keyword, runs a search scoped by a shared Filter, and
 * passes the result to SearchResultCallback. Showing the bar focuses the input and raises the
 * keyboard. hide() clears the text and sets the bar GONE, and that change drops the keyboard
 * through onVisibilityChanged. A tap anywhere outside the inner controls also hides the bar.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.search.protocol.Filter
import app.util3.KeyboardUtils
import search.SearchApi
import text.StringUtils

/**
 * 品牌详情页搜索Bar
 */
class BrandDetailSearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val topBackLazy by lazy { findViewById<View>(R.id.top_back) }
    private val searchInputLazy by lazy { findViewById<EditText>(R.id.search_input) }
    private val cancelViewLazy by lazy { findViewById<View>(R.id.cancel_view) }
    private val searchClearLazy by lazy { findViewById<View>(R.id.search_clear) }

    /**
     * The same instance is put into the result intent by SearchResultCallback, and it keeps its
     * brand and sort across searches.
     */
    internal val filter = Filter()
    private lateinit var searchModel: SearchApi

    init {
        View.inflate(context, R.layout.brand_detail_search_bar, this)
        topBackLazy.setOnClickListener { onBackClick(it) }
        setOnClickListener { hide() }
        cancelViewLazy.setOnClickListener { hide() }
        searchClearLazy.setOnClickListener { onClearClick(it) }
        searchInputLazy.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = searchInputLazy.text.toString()
                // Input that is only whitespace is ignored, and false lets the keyboard handle the
                // action itself; otherwise the untrimmed text is stored, so " shoes " keeps its
                // spaces.
                if (!StringUtils.isEmpty(keyword.trim())) {
                    KeyboardUtils.hideKeyboard(v)
                    filter.keyword = keyword
                    // The callback gets no track location and search type 0, and it hides this bar
                    // once the result is handled.
                    searchModel.searchAllWithSource("", filter, filter.brand, SearchResultCallback(this, null, 0, context), true)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        searchInputLazy.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button only switches between VISIBLE and INVISIBLE; if it is GONE,
                // neither branch changes it.
                if (s.isNullOrEmpty() && searchClearLazy.visibility == View.VISIBLE) {
                    searchClearLazy.visibility = View.INVISIBLE
                } else if (!s.isNullOrEmpty() && searchClearLazy.visibility == View.INVISIBLE) {
                    searchClearLazy.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // This is assigned last, but the editor listener reads it only when an action fires, after
        // construction.
        searchModel = SearchApi(context)
        filter.sort = "general"
    }

    /**
     * 拦截所有触摸事件，抬起时触发点击
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch is consumed, so taps never reach views behind the bar; the release calls
        // performClick, which hides the bar through the root listener.
        if (event?.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Visibility changes of ancestors are ignored here.
        if (changedView != this) {
            return
        }
        if (visibility == View.VISIBLE) {
            searchInputLazy?.let {
                it.requestFocus()
                KeyboardUtils.showKeyboard(it)
            }
        } else {
            searchInputLazy?.let {
                it.clearFocus()
                KeyboardUtils.hideKeyboard(it)
            }
        }
    }

    internal fun hide() {
        // Clearing the text makes the watcher hide the clear button, and GONE then drops the
        // keyboard through onVisibilityChanged.
        searchInputLazy.setText("")
        searchInputLazy.clearFocus()
        visibility = View.GONE
    }

    private fun onClearClick(view: View) {
        searchInputLazy.setText("")
        KeyboardUtils.showKeyboard(searchInputLazy)
    }

    private fun onBackClick(view: View) {
        KeyboardUtils.hideKeyboard(searchInputLazy)
        // The host is finished only when the view's context is itself an Activity.
        if (view.context is Activity) {
            (view.context as Activity).finish()
        }
    }

    /**
     * Call this before a search: the brand is sent inside the filter and also as a separate
     * argument.
     */
    fun setBrandIDToFilter(brandID: String) {
        filter.brand = brandID
    }

    companion object {
        /** The bar's clicks and clear button in the form SearchBarClickListener and SearchBarTextWatcher call. */
        @JvmStatic
        fun getSearchClearView(bar: BrandDetailSearchBar): View = bar.searchClearLazy

        @JvmStatic
        fun onBackClick(bar: BrandDetailSearchBar, v: View) = bar.onBackClick(v)

        @JvmStatic
        fun onCancelClick(bar: BrandDetailSearchBar, v: View) = bar.hide()

        @JvmStatic
        fun onRootClick(bar: BrandDetailSearchBar, v: View) = bar.hide()

        @JvmStatic
        fun onClearClick(bar: BrandDetailSearchBar, v: View) = bar.onClearClick(v)
    }
}
