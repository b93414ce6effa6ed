package platform;

/**
 * Support for runtimes before SDK 19: calls Throwable's own addSuppressed through reflection where
 * the runtime has it, and leaves the cause as it is where it does not.
 */
public class PlatformSupport {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            // A null cause makes invoke throw NullPointerException; an error inside addSuppressed
            // arrives wrapped and is swallowed here.
            Throwable.class.getMethod("addSuppressed", Throwable.class).invoke(cause, exception);
        } catch (ReflectiveOperationException e) {
            // No addSuppressed on this runtime.
        }
    }
}
