package unnamed;

/**
 * Strategies for handling backpressure.
 */
public enum BackpressureMode {
	/**
	 * Adding or reordering constants changes each one's ordinal().
	 */
	MISSING,
	ERROR,
	BUFFER,
	DROP,
	LATEST
}
