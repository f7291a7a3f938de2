package com.zalmetra.mobileshop.biz.homepage.widget;

public final class MainTabResUrls {
    /**
     * Appends package name, separator and key to the given builder, keeping its existing contents
     * as prefix.
     */
    public static String buildResUrl(MainTabsView owner, StringBuilder builder, String separator, int key) {
        builder.append(owner.getContext().getPackageName());
        builder.append(separator);
        builder.append(key);
        return builder.toString();
    }
}
