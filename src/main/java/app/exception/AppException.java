package app.exception;

import com.google.android.gms.common.internal.Preconditions;

/**
 * The type App exception.
 */
public class AppException extends Exception {

    /**
     * Instantiates a new App exception without a detail message.
     *
     */
    @Deprecated
    protected AppException() {
    }

    /**
     * Instantiates a new App exception.
     *
     * @param message the message
     */
    public AppException(String message) {
        super(checkMessage(message));
    }

    /**
     * Instantiates a new App exception.
     *
     * @param message the message
     * @param cause   the cause
     */
    public AppException(String message, Throwable cause) {
        super(checkMessage(message), cause);
    }

    /**
     * Both public constructors pass the message through here before super(), so the
     * Preconditions.checkNotEmpty check runs before any exception is built.
     */
    private static String checkMessage(String message) {
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
        return message;
    }

}
