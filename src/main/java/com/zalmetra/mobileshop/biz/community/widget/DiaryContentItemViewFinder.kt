/*
 * Looks up one child of a diary item view when invoked. The secondary constructor the caller picks
 * fixes both the kind and the host type. Because the primary constructor is private, each kind
 * stays paired with the host it casts to in invoke.
 */
package com.zalmetra.mobileshop.biz.community.widget

import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.component.ui.view.ExpandTextView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0

/**
 * 视图查找器
 */
internal class DiaryContentItemViewFinder private constructor(val kind: Int, val view: Any) : Function0<Any?> {

    /**
     * Kind 0 resolves the expandable text container.
     */
    constructor(view: DiaryContentItemView) : this(0, view)

    constructor(view: DiaryFocusItemGoodsHorListView) : this(1, view)

    constructor(view: DiaryImageItemView) : this(2, view)

    /**
     * Kinds 1 and 2 cast view to the host type that their constructor stored.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (view as DiaryContentItemView).findViewById<ExpandTextView>(R.id.expandable_text_container)
            1 -> (view as DiaryFocusItemGoodsHorListView).findViewById<RecyclerView>(R.id.horRecyclerView)
            else -> (view as DiaryImageItemView).findViewById<DiaryImageListView>(R.id.diary_list_item_image)
        }
    }

}
