/*
 * Reads channel data for the running app by finding its installed APK through
 * ApplicationInfo.sourceDir and passing that file to CommonUtils. Each public lookup works out the
 * path again. When no path is found, every lookup returns null, except getChannel, which returns
 * the supplied default.
 */
package com.zalmetra.mobileshop.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import anetwork.channel.h.CommonUtils;

import java.io.File;
import java.util.Map;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    @Nullable
    public static String getChannel(@NonNull Context context) {
        return getChannel(context, null);
    }

    @Nullable
    public static String getChannel(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        // The default is used only when no ChannelInfo is found; a found ChannelInfo whose channel
        // is null still yields null.
        return channelInfo != null ? channelInfo.getChannel() : defaultChannel;
    }

    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // An empty or null path is checked first, so CommonUtils is never given a file built from
        // an empty path.
        return TextUtils.isEmpty(apkPath) ? null : CommonUtils.a(new File(apkPath));
    }

    @Nullable
    public static String get(@NonNull Context context, @NonNull String key) {
        Map<String, String> channelInfoMap = getChannelInfoMap(context);
        return channelInfoMap == null ? null : channelInfoMap.get(key);
    }

    @Nullable
    public static Map<String, String> getChannelInfoMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : CommonUtils.b(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo != null ? applicationInfo.sourceDir : null;
        } catch (Throwable th) {
            return null;
        }
    }
}
