/*
 * Renders two goods columns, subsidy and seckill, plus a seckill countdown. flipHandler drives a
 * timed loop on message 0. renderModule clears any pending tick and posts one after 3 s. Each
 * handleMessage calls stopFlipping on one column, toggles showingFirst and reposts after 4 s.
 * Detaching removes the pending tick, and attaching reposts it after 4 s once a render has set
 * goodsModule. showingFirst is the only state carried between ticks.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.home.block.SubsidySeckillModule
import app.card.PageCard
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleSubsidySeckillBinding
import app.config.AppConfig
import message.MessageCallback
import message.MessageHandler

// 「助力营销&秒杀」模块
class SubsidySeckillModuleView(context: Context?) : ModuleView(context, null), MessageCallback {
    // 是否显示第一组产品
    private var showingFirst = true
    /**
     * Set by renderModule. handleMessage reads it without a check, which is sound only because
     * ticks are posted after a render or, on attach, after an isInitialized check.
     */
    private lateinit var goodsModule: SubsidySeckillModule
    /**
     * Built with this view as its MessageCallback. Only what 0 is ever posted, so
     * removeMessages(0) clears every pending tick.
     */
    private var flipHandler = MessageHandler(this)
    private lateinit var binding: ModuleSubsidySeckillBinding

    override fun handleMessage(message: Message?) {
        // With fewer than two goods in both lists there is nothing to alternate. The loop ends
        // here without reposting until a later render or attach restarts it.
        if (goodsModule.subsidyGoods.size < 2 && goodsModule.seckillGoods.size < 2) {
            return
        }
        // For example, with 3 subsidy goods and 1 seckill good, every tick stops subsidyGoodsView,
        // because each branch falls back to the only list with two or more goods. With 2 and 2,
        // the ticks alternate subsidy, seckill, subsidy.
        if (showingFirst) {
            if (goodsModule.subsidyGoods.size >= 2) {
                binding.subsidyGoodsView.stopFlipping()
            } else {
                binding.seckillGoodsView.stopFlipping()
            }
            showingFirst = false
        } else {
            if (goodsModule.seckillGoods.size >= 2) {
                binding.seckillGoodsView.stopFlipping()
            } else {
                binding.subsidyGoodsView.stopFlipping()
            }
            showingFirst = true
        }
        // After the first tick, which comes 3 s after a render, ticks come 4 s apart.
        flipHandler.sendEmptyMessageDelayed(0, 4000L)
    }

    override fun fillPlaceholder(moduleData: PageCard, placeholderContainer: FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    public override fun renderModule(moduleData: PageCard) {
        goodsModule = moduleData as SubsidySeckillModule
        //背景色
        if (goodsModule.bgColor != null) {
            this.setBackgroundColor(goodsModule.bgColor!!.argb)
        }
        //左侧背景色
        if (goodsModule.leftInnerBgColor != null) {
            //左侧
            binding.subsidyGoodsLayout.setBackgroundColor(goodsModule.leftInnerBgColor!!.argb)
        }
        //左侧标题颜色
        if (goodsModule.leftTitleColor != null) {
            binding.subsidyTitle.setTextColor(goodsModule.leftTitleColor!!.argb)
        }
        //左侧副标题颜色
        if (goodsModule.leftSubTitleColor != null) {
            binding.subsidySubTitle.setTextColor(goodsModule.leftSubTitleColor!!.argb)
        }
        //右侧背景色
        if (goodsModule.rightInnerBgColor != null) {
            binding.seckillGoodsLayout.setBackgroundColor(goodsModule.rightInnerBgColor!!.argb)
        }
        //右侧标题颜色
        if (goodsModule.rightTitleColor != null) {
            binding.seckillTitle.setTextColor(goodsModule.rightTitleColor!!.argb)
        }
        //左侧区域goods列表
        binding.subsidyGoodsView.bindGoods(goodsModule.subsidyGoods)
        //右侧区域goods列表
        binding.seckillGoodsView.bindGoods(goodsModule.seckillGoods)
        //计算剩余时间
        var time = goodsModule.endTime - AppConfig.getServerElapsedSeconds()
        if (time < 0) {
            time = 0
        }
        binding.seckillTimeCountDown.setLeftTime(time)
        //时间文字色
        if (goodsModule.seckillNumColor != null) {
            binding.seckillTimeCountDown.setTimeColor(goodsModule.seckillNumColor!!.argb)
        }
        //时间背景色
        if (goodsModule.seckillNumBgColor != null) {
            binding.seckillTimeCountDown.setTimeBgColor(goodsModule.seckillNumBgColor!!.argb)
        }

        //控制划动事件
        flipHandler.removeMessages(0)
        // Removing first keeps repeated renders from stacking parallel loops.
        flipHandler.sendEmptyMessageDelayed(0, 3000L)
    }

    public override fun createContentView(parent: FrameLayout) {
        binding = ModuleSubsidySeckillBinding.inflate(LayoutInflater.from(context), parent, true)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_goods_one_left_v2_placeholder, placeholderContainer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop while detached, so handleMessage does not keep flipping views that are
        // off screen.
        flipHandler.removeMessages(0)
    }

    /**
     * Restarts the flip loop stopped on detach, once a render has set goodsModule.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (::goodsModule.isInitialized) {
            // Clearing first avoids a second loop if a tick is still queued.
            flipHandler.removeMessages(0)
            flipHandler.sendEmptyMessageDelayed(0, 4000L)
        }
    }
}
