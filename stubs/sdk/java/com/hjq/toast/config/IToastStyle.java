// Stand-in for the Toaster library (com.hjq.toast, served on JitPack only): the style a toast is
// placed with. Own code, only the members the app reads.
package com.hjq.toast.config;

public interface IToastStyle<V> {
    int getGravity();

    int getXOffset();

    int getYOffset();
}
