package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MarketUtil {

    private static void openMarket(Context context, String appPkg, String marketPkg) {
        try {
            // An empty app package does nothing. FLAG_ACTIVITY_NEW_TASK allows starting from a
            // context that is not an activity.
            if (!TextUtils.isEmpty(appPkg)) {
                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg))            // 如果不设置，则系统会弹出市场应用列表
                    i.setPackage(marketPkg);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {
            UiUtil.showToast(context, "未安装应用市场");
            e.printStackTrace();
        }
    }

    public static void openMarketForApp(Context context) {
        openMarket(context, context.getPackageName(), "");
    }
}
