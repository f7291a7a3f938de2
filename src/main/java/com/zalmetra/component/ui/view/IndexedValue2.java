/*
 * Mutable pair of a value and an int index, both public.
 */
package com.zalmetra.component.ui.view;

public class IndexedValue2<T> {
    public T value;
    public int index;

    public IndexedValue2(T value, int index) {
        this.value = value;
        this.index = index;
    }
}
