package com.zalmetra.mobileshop.view;

/**
 * Tag object attached to each filter cell, holding the cell's position in the data and the text
 * shown in it.
 */
final class SearchFilterItem {
    int position;
    String text;

    SearchFilterItem() {
    }
}
