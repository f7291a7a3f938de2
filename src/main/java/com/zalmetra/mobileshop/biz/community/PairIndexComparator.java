/*
 * Compares android.util.Pair objects by looking up each pair's second value in the activity's
 * images list each time compare runs.
 */
package com.zalmetra.mobileshop.biz.community;

import android.util.Pair;

import java.util.Comparator;

// 按图片在原始列表中的顺序排序
class PairIndexComparator implements Comparator {
    final DiaryPublishActivity activity;

    PairIndexComparator(DiaryPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Pair pair = (Pair) o1;
        Pair pair2 = (Pair) o2;
        // Second values at images indexes 2 and 0 compare as 2 - 0 = 2, so the second pair sorts
        // first; a value absent from images gets -1 and sorts before every present one.
        return this.activity.images.indexOf(pair.second) - this.activity.images.indexOf(pair2.second);
    }
}
