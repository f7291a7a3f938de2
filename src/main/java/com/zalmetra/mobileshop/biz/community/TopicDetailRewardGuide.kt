package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * The one-time hint on a first topic visit: posting in a topic can earn its reward goods. A tap
 * anywhere closes it.
 */
class TopicDetailRewardGuide : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hint = TextView(this)
        hint.text = "参与话题发帖，赢取话题奖励好礼"
        hint.setTextColor(Color.WHITE)
        hint.textSize = 16f
        hint.gravity = Gravity.CENTER
        hint.setBackgroundColor(0x99000000.toInt())
        hint.setOnClickListener { finish() }
        setContentView(hint)
    }
}
