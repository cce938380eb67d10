/*
 * A checked exception that the base handler uses to wrap I/O and JSON errors together with their
 * message and cause.
 */
package de.selnora.android.map.responsehandler;

public class ResponseHandlerException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ResponseHandlerException(String message, Throwable t) {
		super(message, t);
	}
	
	public ResponseHandlerException(Throwable t) {
		super(t);
	}
	
	public ResponseHandlerException(){
		super();
	}
}
