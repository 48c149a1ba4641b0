package jess;

/**
 * Thrown by the engine when a command cannot be read or evaluated.
 */
public class JessException extends Exception {

    public JessException(String message) {
        super(message);
    }

    public JessException(String message, Throwable cause) {
        super(message, cause);
    }
}
