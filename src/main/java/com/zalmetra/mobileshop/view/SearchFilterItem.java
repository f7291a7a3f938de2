package com.zalmetra.mobileshop.view;

/**
 * Tag object attached to each filter cell, holding the text shown in that cell.
 */
final class SearchFilterItem {
    String text;

    SearchFilterItem() {
    }
}
