/*
 * Pairs an integer code with a value of any type; the one-argument constructor leaves value null.
 */
package app.comment;

public class TypedValue2<T> {
    public int code;
    public T value;

    public TypedValue2(int code) {
        this.code = code;
    }

    public TypedValue2(int code, T value) {
        this.code = code;
        this.value = value;
    }
}
