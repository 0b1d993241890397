package app.exception;

/**
 * The type State exception.
 */
public class StateException extends AppException {

    /**
     * Instantiates a new State exception.
     *
     * @param message the message
     */
    public StateException(String message) {
        // Delegates to AppException, which checks the message before storing it.
        super(message);
    }
}
