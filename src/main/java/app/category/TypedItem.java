/*
 * Pairs an int type code with an optional value; the one-argument constructor leaves value null.
 */
package app.category;

public class TypedItem<T> {
    public T value;
    public int type;

    public TypedItem(int type) {
        this.type = type;
    }

    public TypedItem(int type, T value) {
        this.type = type;
        this.value = value;
    }
}
