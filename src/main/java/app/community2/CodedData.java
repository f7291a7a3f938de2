/*
 * Pairs an integer code with an optional data value, left null by the one-argument constructor.
 */
package app.community2;

public class CodedData<T> {

    public int code;
    public T data;

    public CodedData(int code) {
        this.code = code;
    }

    public CodedData(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
