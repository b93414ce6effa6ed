package talmezo;

import a0.j_2;
import a0.q_2;

import i0.p_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one pending delayed runnable per work id and hands the work to the scheduler when its time
 * comes.
 */
public class DelayedWorkTracker {
    static final String tag = j_2.f("DelayedWorkTracker");
    final GreedyScheduler scheduler;
    private final q_2 runnableScheduler;
    private final Map runnables;

    public DelayedWorkTracker(GreedyScheduler greedyScheduler, q_2 runnableScheduler) {
        this.scheduler = greedyScheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap();
    }

    public void schedule(final p_2 workSpec) {
        // Rescheduling the same id first removes its earlier runnable, so only the latest schedule
        // fires.
        Runnable runnable = (Runnable) this.runnables.remove(workSpec.a);
        if (runnable != null) {
            this.runnableScheduler.b(runnable);
        }
        Runnable scheduledRunnable = new Runnable() {
            @Override
            public void run() {
                j_2.c().a(DelayedWorkTracker.tag, String.format("Scheduling work %s", new Object[]{workSpec.a}));
                DelayedWorkTracker.this.scheduler.c(workSpec);
            }
        };
        this.runnables.put(workSpec.a, scheduledRunnable);
        // The delay is the work's planned time minus now; it is negative if that time has already
        // passed.
        this.runnableScheduler.a(workSpec.a() - System.currentTimeMillis(), scheduledRunnable);
    }

    public void cancel(String workSpecId) {
        // Unknown ids are ignored.
        Runnable runnable = (Runnable) this.runnables.remove(workSpecId);
        if (runnable != null) {
            this.runnableScheduler.b(runnable);
        }
    }
}
