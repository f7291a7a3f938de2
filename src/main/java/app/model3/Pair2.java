/*
 * Mutable holder that pairs an int index with a value of any type.
 */
package app.model3;

/**
 * 下标的元素对
 */

public class Pair2<T> {
    public int index;
    public T value;

    public Pair2(int index, T value) {
        this.index = index;
        this.value = value;
    }
}
