/*
 * Orders DiaryTag objects by ascending sort, lower values first; both arguments are cast, so
 * anything else throws ClassCastException.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import java.util.Comparator;

class DiaryTagComparator implements Comparator {
    DiaryTagComparator(DiaryAnchor anchor) { }

    @Override
    public final int compare(Object first, Object second) {
        DiaryTag firstTag = (DiaryTag) first;
        DiaryTag secondTag = (DiaryTag) second;
        return firstTag.sort - secondTag.sort;
    }
}
