/*
 * Keeps registered item types in a list whose positions serve as type indices. register appends
 * without checking for duplicates. removeByClass drops every entry for exactly that class, which
 * shifts later indices. indexOfClass prefers an exact class match before falling back to the first
 * registered supertype.
 */
package multitype

open class TypePool(initialCapacity: Int = 0, private val types: MutableList<ItemType<*>> = ArrayList(initialCapacity)) :
    TypeRegistry {
    override fun <T> getType(index: Int): ItemType<T> {
        // The cast is unchecked, so a wrong T only fails where the result is used; an out-of-range
        // index throws.
        @Suppress("UNCHECKED_CAST")
        return types[index] as ItemType<T>
    }

    override fun removeByClass(clazz: Class<*>): Boolean {
        return types.removeAll { it.clazz == clazz }
    }

    override fun <T> register(type: ItemType<T>) {
        types.add(type)
    }

    override fun indexOfClass(clazz: Class<*>): Int {
        // Exact match first, so a subclass registered after its supertype still gets its own
        // index; -1 comes back only when no registered class is assignable.
        var index = types.indexOfFirst {
            it.clazz == clazz
        }
        if (index != -1) return index
        index = 0
        for (type in types) {
            if (type.clazz.isAssignableFrom(clazz)) {
                return index
            }
            index++
        }
        return -1
    }
}
