/*
 * Inflates a layout resource through a LayoutInflater taken from the given ViewGroup's context.
 * That ViewGroup only supplies the context, while root and attachToRoot choose the parent and
 * whether the result is attached; both method names lead to the same call.
 */
package com.zalmetra.component.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {
    public static View inflate2(ViewGroup v, int id, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(v.getContext()).inflate(id, root, attachToRoot);
    }

    /** Same as inflate2 (callers use both names). */
    public static View inflate(ViewGroup v, int id, ViewGroup root, boolean attachToRoot) {
        return inflate2(v, id, root, attachToRoot);
    }
}
