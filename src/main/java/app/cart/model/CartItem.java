/*
 * Generic row for cell lists: type picks the cell and data holds its payload, which is null when
 * the one-argument constructor is used. markLast and markMiddle set flags that start false and
 * can't be cleared.
 */
package app.cart.model;

/**
 * 用于加载不同的cell的
 */

public class CartItem<T> {
    public CartItem(int type) {
        this.type = type;
    }

    public int type;
    public T data;
    private boolean isLast = false;

    public boolean isLast() {
        return this.isLast;
    }
    private boolean isMiddle = false;

    public boolean isMiddle() {
        return this.isMiddle;
    }

    public void markLast() {
        this.isLast = true;
    }

    public void markMiddle() {
        this.isMiddle = true;
    }

    public CartItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

}
