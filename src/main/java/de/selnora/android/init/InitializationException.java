/*
 * Checked exception that initializers throw, carrying a message and the underlying cause.
 */
package de.selnora.android.init;

public class InitializationException extends Exception {
    private static final long serialVersionUID = 1L;
    
    public InitializationException( String errorMessage, Throwable cause ) {
        super( errorMessage, cause );
    }
    
}
