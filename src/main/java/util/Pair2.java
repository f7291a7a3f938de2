/*
 * Immutable two-value tuple with value equality over both components; either component may be
 * null.
 */
package util;

public final class Pair2<A, B> {
    private final A first;
    private final B second;

    private Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public static <A, B> Pair2<A, B> of(A a2, B b2) {
        return new Pair2<>(a2, b2);
    }

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> cls = obj.getClass();
        // Requires an exact class match, so only another Pair2 can be equal.
        if (Pair2.class != cls) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        A a2 = this.first;
        if (a2 == null) {
            if (pair2.first != null) {
                return false;
            }
        } else if (!a2.equals(pair2.first)) {
            return false;
        }
        B b2 = this.second;
        if (b2 == null) {
            if (pair2.second != null) {
                return false;
            }
        } else if (!b2.equals(pair2.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A a = this.first;
        int a2 = a == null ? 0 : a.hashCode();
        B b = this.second;
        // Mixes both hashes with the multiplier 31, with null counting as 0. For example, hashes 1
        // and 2 give (1 + 31) * 31 + 2 = 994, and two nulls give 961.
        return ((a2 + 31) * 31) + (b != null ? b.hashCode() : 0);
    }
}
