/*
 * Holds an integer code with a value that stays null unless passed in.
 */
package app.community2;

public class CodedValue<T> {

    public int code;
    public T value;

    public CodedValue(int code) {
        this.code = code;
    }

    public CodedValue(int code, T value) {
        this.code = code;
        this.value = value;
    }
}
