package multitype

/**
 * The registrations of a multi-type list: each item class with the delegate that shows it, found
 * by index or by class (TypePool keeps them in a list).
 */
interface TypeRegistry {
    fun <T> getType(index: Int): ItemType<T>

    fun removeByClass(clazz: Class<*>): Boolean

    fun <T> register(type: ItemType<T>)

    fun indexOfClass(clazz: Class<*>): Int
}
