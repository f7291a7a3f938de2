/*
 * Holds a Bonus both in its own field and, through an unchecked cast, as the generic value.
 */
package app.model.bonus;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

/**
 * 红包信息包装类
 */

public class BonusWrapper<T> {
    private T value;
    public Bonus bonus;

    public BonusWrapper(Bonus bonus) {
        value = (T) bonus;
        this.bonus = bonus;
    }

    public T getValue() {
        return value;
    }
}
