/*
 * Pairs a mutable int index with a value of any type T.
 */
package app.goods.holder;

public class IndexedValue2<T> {
    public int index;
    public T value;

    public IndexedValue2(int index, T value) {
        this.index = index;
        this.value = value;
    }
}
