/*
 * Holds an integer code and a payload; the code-only constructor leaves the payload null.
 */
package app.community2;

public class CodedHolder<T> {
    public int code;
    public T payload;

    public CodedHolder(int code) {
        this.code = code;
    }

    public CodedHolder(int code, T payload) {
        this.code = code;
        this.payload = payload;
    }
}
