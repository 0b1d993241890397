package errors;

public final class PreallocatedStacklessException extends StacklessException {

    private static final PreallocatedStacklessException INSTANCE;

    static {
        INSTANCE = new PreallocatedStacklessException();
        // The shared instance gets an empty trace, so every throw of it reports the same blank
        // stack.
        INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
    }

    private PreallocatedStacklessException() {
        super();
    }

    // Test runs get a fresh instance, otherwise the shared one is reused.
    public static PreallocatedStacklessException getInstance() {
        // Test runs get distinct objects on each call.
        if (isTestRun) {
            return new PreallocatedStacklessException();
        } else {
            return INSTANCE;
        }
    }
}
