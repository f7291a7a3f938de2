package com.zalmetra.mobileshop.biz.cardlist.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the home feed's bottom recommendations (home_bottom_rec_view): one page per tab,
 * each page a HomeBottomRecFragment whose list HomeBottomRecView hands to the outer list.
 */
class RecyclerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
