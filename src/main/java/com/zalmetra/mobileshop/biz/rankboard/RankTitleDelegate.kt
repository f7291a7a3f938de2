/*
 * Draws a single title row for the ranking list. TitleItem is an empty class that serves only as
 * the adapter key for this delegate.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ViewDelegate
import com.zalmetra.mobileshop.databinding.MultiRankRecTitleViewBinding

class RankTitleDelegate : ViewDelegate<RankTitleDelegate.TitleItem, View>() {
    public override fun onCreateView(context: Context): View {
        val binding: MultiRankRecTitleViewBinding = MultiRankRecTitleViewBinding.inflate(LayoutInflater.from(context))
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. They are needed because inflating without a
        // parent drops the layout's own root size.
        binding.root.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return binding.root
    }

    // Nothing to bind: the title item carries no data.
    public override fun onBindView(view: View, item: TitleItem) {
    }

    class TitleItem
}
