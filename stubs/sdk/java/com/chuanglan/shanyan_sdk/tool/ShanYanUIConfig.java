// Stand-in for the ShanYan (Chuanglan) one-key login SDK: look of the auth page. The stand-in
// shows no auth page, so the values are only kept (by setter name) for whoever reads them.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Builder's recorded calls as an unmodifiable map from setter name to its arguments,
 * plus the custom views. Both are copied at build, so later Builder calls don't change a config
 * already built. Nothing here lays out or shows a page, unlike the SDK, which applies these
 * settings to its auth page.
 */
public class ShanYanUIConfig {
    private final Map<String, Object[]> values;
    private final List<CLCustomViewSetting> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = Collections.unmodifiableMap(new HashMap<>(builder.values));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** Arguments last given to the Builder setter of that name, or null. */
    public Object[] get(String setter) { return values.get(setter); }

    public List<CLCustomViewSetting> getCustomViews() { return customViews; }

    public static class Builder {
        private final Map<String, Object[]> values = new HashMap<>();
        private final List<CLCustomViewSetting> customViews = new ArrayList<>();

        /**
         * A second call of the same setter replaces the arguments recorded before.
         */
        private Builder put(String name, Object... args) { values.put(name, args); return this; }

        public Builder setActivityTranslateAnim(String enter, String exit) { return put("setActivityTranslateAnim", enter, exit); }
        public Builder setAuthBGImgPath(Drawable d) { return put("setAuthBGImgPath", d); }
        public Builder setLoadingView(View v) { return put("setLoadingView", v); }
        public Builder setAuthNavTransparent(boolean b) { return put("setAuthNavTransparent", b); }
        public Builder setFullScreen(boolean b) { return put("setFullScreen", b); }
        public Builder setNavReturnImgPath(Drawable d) { return put("setNavReturnImgPath", d); }
        public Builder setNavReturnBtnHeight(int v) { return put("setNavReturnBtnHeight", v); }
        public Builder setNavReturnBtnWidth(int v) { return put("setNavReturnBtnWidth", v); }
        public Builder setNavReturnBtnOffsetX(int v) { return put("setNavReturnBtnOffsetX", v); }
        public Builder setNavText(String s) { return put("setNavText", s); }
        public Builder setNumberColor(int v) { return put("setNumberColor", v); }
        public Builder setNumberSize(int v) { return put("setNumberSize", v); }
        public Builder setNumFieldOffsetY(int v) { return put("setNumFieldOffsetY", v); }
        public Builder setSloganTextColor(int v) { return put("setSloganTextColor", v); }
        public Builder setSloganTextSize(int v) { return put("setSloganTextSize", v); }
        public Builder setSloganOffsetY(int v) { return put("setSloganOffsetY", v); }
        public Builder setLogoHidden(boolean b) { return put("setLogoHidden", b); }
        public Builder setLogBtnText(String s) { return put("setLogBtnText", s); }
        public Builder setLogBtnTextColor(int v) { return put("setLogBtnTextColor", v); }
        public Builder setLogBtnImgPath(Drawable d) { return put("setLogBtnImgPath", d); }
        public Builder setLogBtnTextSize(int v) { return put("setLogBtnTextSize", v); }
        public Builder setLogBtnHeight(int v) { return put("setLogBtnHeight", v); }
        public Builder setLogBtnOffsetY(int v) { return put("setLogBtnOffsetY", v); }
        public Builder setLogBtnWidth(int v) { return put("setLogBtnWidth", v); }
        public Builder setCheckBoxHidden(boolean b) { return put("setCheckBoxHidden", b); }
        public Builder setPrivacyCustomToast(Toast t) { return put("setPrivacyCustomToast", t); }
        public Builder setUncheckedImgPath(Drawable d) { return put("setUncheckedImgPath", d); }
        public Builder setCheckedImgPath(Drawable d) { return put("setCheckedImgPath", d); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("setcheckBoxOffsetXY", x, y); }
        public Builder setCheckBoxWH(int w, int h) { return put("setCheckBoxWH", w, h); }
        public Builder setPrivacyState(boolean b) { return put("setPrivacyState", b); }
        public Builder setCheckBoxMargin(int l, int t, int r, int b) { return put("setCheckBoxMargin", l, t, r, b); }
        public Builder setAppPrivacyOne(String name, String url) { return put("setAppPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("setAppPrivacyTwo", name, url); }
        public Builder setAppPrivacyColor(int base, int link) { return put("setAppPrivacyColor", base, link); }
        public Builder setPrivacySmhHidden(boolean b) { return put("setPrivacySmhHidden", b); }
        public Builder setPrivacyOffsetX(int v) { return put("setPrivacyOffsetX", v); }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return put("setPrivacyText", a, b, c, d, e); }
        public Builder setShanYanSloganHidden(boolean b) { return put("setShanYanSloganHidden", b); }
        public Builder setPrivacyTextSize(int v) { return put("setPrivacyTextSize", v); }
        public Builder setStatusBarColor(int v) { return put("setStatusBarColor", v); }
        public Builder setLightColor(boolean b) { return put("setLightColor", b); }
        public Builder setPrivacyOffsetGravityLeft(boolean b) { return put("setPrivacyOffsetGravityLeft", b); }
        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return put("setDialogTheme", dialog, width, height, offsetX, offsetY, bottom); }

        public Builder addCustomView(CLCustomViewSetting setting) { customViews.add(setting); return this; }

        /**
         * The click listener is only recorded. No auth page is shown here, so it is never called,
         * whereas the SDK calls it when the custom view is clicked.
         */
        public Builder setRelativeCustomView(View view, boolean finish, int left, int top, int right, int bottom, ShanYanCustomInterface listener) {
            return put("setRelativeCustomView", view, finish, left, top, right, bottom, listener);
        }

        public ShanYanUIConfig build() { return new ShanYanUIConfig(this); }
    }
}
