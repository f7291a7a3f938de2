/*
 * Binds a PreferentialBlock card into a view-binding layout. renderModule picks a countdown target
 * by comparing server seconds with the seckill section's begin and end times. It then starts the
 * seckill goods loop and fills one preferential item and one flash item, each with its own click
 * listener. createContentView must run before renderModule, because mBinding is lateinit and is
 * only assigned there.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.home.block.PreferentialBlock
import com.zalmetra.mobileshop.databinding.ModuleSeckillActivityTuanBinding
import app.config.AppConfig
import app.card.PageCard
import app.security.TextSpans

class SeckillActivityTuanModuleView : ModuleView {
    private lateinit var mBinding: ModuleSeckillActivityTuanBinding
    private lateinit var seckillSaleModule: PreferentialBlock

    constructor(context: Context?) : super(context, null) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun renderModule(moduleData: PageCard?) {
        moduleData?.let {
            // The cast is unchecked, so any other PageCard type throws here.
            seckillSaleModule = it as PreferentialBlock
            // The finish listener is set again on every render, before the countdown is started.
            mBinding.countDownView.setTimeEndListsner(CountDownFinishListener(this))
            val startTime = seckillSaleModule.seckillSection.beginTime
            val endTime = seckillSaleModule.seckillSection.endTime
            val now = AppConfig.getServerElapsedSeconds()
            // Count down to the start before it begins, to the end while it runs
            if (now < startTime) {
                // The time left uses a fresh server reading rather than now; for example, begin
                // 1000 and a reading of 900 gives 100.
                mBinding.countDownView.setLeftTime(seckillSaleModule.seckillSection.beginTime - AppConfig.getServerElapsedSeconds())
            } else if (startTime <= now && now <= endTime) {
                mBinding.countDownView.setLeftTime(seckillSaleModule.seckillSection.endTime - AppConfig.getServerElapsedSeconds())
            } else {
                // Once endTime has passed, no countdown is set and notifyModuleClick is called
                // instead.
                notifyModuleClick()
            }
            mBinding.goodsLoopView.start(seckillSaleModule.seckillSection.groups, 3000L, false)
            mBinding.goodsLoopView.startLoop()
            // Only the first group and its first item are read, so each section needs at least one
            // group holding at least one item.
            val multiSalePair = seckillSaleModule.preferentialSection.groups[0]
            mBinding.multiSaleGoodsOne.setImageURI(multiSalePair.second[0].photo.url)
            mBinding.multiSaleGoodsOneFinalPrice.text = multiSalePair.second[0].displayActTag
            // The listeners differ by pair and by index: 0 here, 1 on the tuan container.
            mBinding.multiSaleContainer.setOnClickListener(InfoClickListener(this, multiSalePair, 0))
            val tuanPair = seckillSaleModule.flashSection.groups[0]
            mBinding.tuanGoodsOne.setImageURI(tuanPair.second[0].photo.url)
            mBinding.tuanGoodsOneFinalPrice.text = TextSpans.createSizedPrefix(tuanPair.second[0].finalPrice, 10)
            mBinding.tuanContainer.setOnClickListener(InfoClickListener(this, tuanPair, 1))
            alpha = 1.0f
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        // Inflates and attaches to layout in one step, and keeps the binding for renderModule.
        val binding = ModuleSeckillActivityTuanBinding.inflate(LayoutInflater.from(context), layout, true)
        mBinding = binding
    }
}
