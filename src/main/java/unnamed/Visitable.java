package unnamed;

/**
 * Node extends Visitable, so any node returned by accept can be visited again.
 */
public interface Visitable {

	/**
	 * Returns the {@code Node} for the given {@code Visitor}.
	 *
	 * @param <N> Node type.
	 * @return The node.
	 */
	<N extends Node> N accept(Visitor<N> visitor);

	public interface Visitor<N extends Node> {
	}

	public interface Node extends Visitable {
	}

}
