/*
 * Computes (total - count*size) / divisor with truncating integer division. For example, 3, 20,
 * 100 and 6 give 40 / 6 = 6, and a zero divisor throws ArithmeticException.
 */
package math;

public final class Arithmetic {

    public static int calculate(int count, int size, int total, int divisor) {
        return (total - count * size) / divisor;
    }
}
