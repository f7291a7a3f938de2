/*
 * Holds one registration for a multi-type list: the item class, the delegate bound to it and the
 * linker for it. Two instances are equal when all three parts are equal, and hashCode combines the
 * same three parts so equal instances hash alike.
 */
package multitype

import com.drakeet.multitype.ItemViewDelegate as ItemDelegate
import com.drakeet.multitype.Linker as ItemLinker

class ItemType<T>(val clazz: Class<out T>, val delegate: ItemDelegate<T, *>, val linker: ItemLinker<T>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ItemType<*>) {
            return clazz == other.clazz &&
                    delegate == other.delegate &&
                    linker == other.linker
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines with multiplier 31 in field order, over the same fields that equals compares.
        var result = clazz.hashCode()
        result = 31 * result + delegate.hashCode()
        result = 31 * result + linker.hashCode()
        return result
    }

    override fun toString(): String {
        return "Type(" +
                "clazz=" + clazz +
                ", delegate=" + delegate +
                ", linker=" + linker +
                ")"
    }
}
