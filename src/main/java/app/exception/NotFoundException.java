package app.exception;

/**
 * The type Not found exception.
 */
public class NotFoundException extends AppException {

    /**
     * Instantiates a new Not found exception.
     *
     * @param message the message
     */
    public NotFoundException(String message) {
        // Delegates to AppException, which checks the message before storing it.
        super(message);
    }
}
