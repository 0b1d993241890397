/*
 * Base for exceptions that skip stack capture: fillInStackTrace returns null without recording
 * frames, and subclasses get a test-run flag and an empty trace array.
 */
package errors;

/**
 * Exception that never captures a stack trace.
 */
public abstract class StacklessException extends Exception {
    protected static final boolean isTestRun = System.getProperty("surefire.test.class.path") != null;
    protected static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    StacklessException() {
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
