package i0;

/**
 * A work spec: its id, and the time at which it is due.
 */
public class p_2 {
    public String a;
    private final long dueMillis;

    public p_2(String id, long dueMillis) {
        this.a = id;
        this.dueMillis = dueMillis;
    }

    /** The time at which the work is due, in epoch milliseconds. */
    public long a() {
        return dueMillis;
    }
}
