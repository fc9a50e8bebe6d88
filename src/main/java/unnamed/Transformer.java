package unnamed;

/**
 * 将一个类型的对象转变为另一个类型的对象
 * Transform an object of one type to another type.
 *
 * @param <F> The type of the object to transform.
 * @param <T> The type of the object after transformation.
 */
public interface Transformer<F, T> {

	/**
	 * Transform an object of one type to another type.
	 *
	 * @param from The object to transform.
	 * @return The object after transformation.
	 */
	T invoke(F from);
}
