/*
 * Unchecked wrapper for map errors; both constructors keep the given cause, and one also adds a
 * message.
 */
package de.selnora.android.map;

public class MapException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MapException(final Throwable pThrowable) {
		super(pThrowable);
	}

	public MapException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}
