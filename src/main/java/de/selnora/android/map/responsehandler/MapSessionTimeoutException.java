package de.selnora.android.map.responsehandler;

/**
 * Unchecked exception that wraps a cause, so it needs no throws clauses.
 */
public class MapSessionTimeoutException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MapSessionTimeoutException(Throwable cause) {
		super(cause);
	}
}
