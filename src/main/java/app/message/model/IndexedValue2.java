/*
 * Pairs an int index with one value of any type in public, mutable fields.
 */
package app.message.model;

public class IndexedValue2<T> {

	public int index;
	public T value;

	public IndexedValue2(int index,T value) {
		this.index = index;
		this.value = value;
	}

}
