/*
 * One exposure record, read directly by VisibilityTracker; the two-argument constructor leaves tag
 * and params null, and they are passed on as null.
 */
package com.zalmetra.mobileshop.biz.analysis.view;

import java.util.HashMap;

public class ExposureItem {

    String key;
    String value;
    String tag;
    HashMap<String, String> params;

    public ExposureItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ExposureItem(String key, String value, String tag, HashMap<String, String> params) {
        this.key = key;
        this.value = value;
        this.tag = tag;
        this.params = params;
    }
}
