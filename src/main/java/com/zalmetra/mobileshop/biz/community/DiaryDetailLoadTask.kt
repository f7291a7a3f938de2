/*
 * Packs a DiaryDetailActivity.toggleFollow call for one activity and diary into a no-argument
 * function run on invoke.
 */
package com.zalmetra.mobileshop.biz.community

import com.zalmetra.mobileshop.biz.community.protocol.Diary

internal class DiaryDetailLoadTask(private val activity: DiaryDetailActivity, private val diary: Diary) : () -> Unit {

    override fun invoke() {
        DiaryDetailActivity.toggleFollow(this.activity, this.diary)
    }
}
