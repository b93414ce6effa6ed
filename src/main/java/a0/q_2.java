package a0;

/**
 * Runs runnables after a delay; the caller hands it in.
 */
public interface q_2 {
    /** Runs the runnable after the delay, in milliseconds. */
    void a(long delayMillis, Runnable runnable);

    /** Cancels a runnable that was scheduled and has not run. */
    void b(Runnable runnable);
}
