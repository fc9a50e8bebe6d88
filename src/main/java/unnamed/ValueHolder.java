package unnamed;

import java.io.Serializable;

/**
 * Mutable holder for a single value.
 */
public final class ValueHolder<T> implements Serializable {
	public T element;
	/**
	 * An unset element prints as "null" via String.valueOf.
	 */
	@Override
	public String toString() {
		return String.valueOf(element);
	}
}
