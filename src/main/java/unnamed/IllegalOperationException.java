package unnamed;

/**
 * Unchecked, being an IllegalStateException, so methods need not declare it.
 */
public final class IllegalOperationException extends IllegalStateException {

	private static final long serialVersionUID = 1644750035281290266L;

	/**
	 * Default constructor with message.
	 * 
	 * @param message
	 *            the message to add.
	 */
	public IllegalOperationException(String message) {
		super(message);
	}

}
