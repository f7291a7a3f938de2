/*
 * Pairs a value with an integer code; the constructor takes the value first, then the code.
 */
package app.community2;

public class ValueWithCode<T> {
    public int code;
    public T value;
    public ValueWithCode(T value, int code) {
        this.code = code;
        this.value = value;
    }
}
