/*
 * Holds at most one pending delayed runnable per work id. When its delay elapses, the runnable
 * passes the WorkSpec to GreedyScheduler.schedule. schedule replaces any earlier runnable for the
 * same id, and cancel removes and cancels it.
 */
package talmezo;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    static final String tag = Logger.tagWithPrefix("DelayedWorkTracker");
    final GreedyScheduler scheduler;
    private final RunnableScheduler runnableScheduler;
    private final Map<String, Runnable> runnables;

    public DelayedWorkTracker(GreedyScheduler greedyScheduler, RunnableScheduler runnableScheduler) {
        this.scheduler = greedyScheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }

    public void schedule(final WorkSpec workSpec) {
        // Removing the old entry first keeps a rescheduled id from firing twice.
        Runnable runnable = this.runnables.remove(workSpec.id);
        if (runnable != null) {
            this.runnableScheduler.cancel(runnable);
        }
        Runnable scheduledRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(DelayedWorkTracker.tag, String.format("Scheduling work %s", workSpec.id));
                DelayedWorkTracker.this.scheduler.schedule(workSpec);
            }
        };
        // The entry is not removed when it runs; it stays until cancel or the next schedule call
        // for that id.
        this.runnables.put(workSpec.id, scheduledRunnable);
        // The delay is the next run time minus now, e.g. 5000 ms ahead gives 5000; a time already
        // past gives zero or less.
        this.runnableScheduler.scheduleWithDelay(workSpec.calculateNextRunTime() - System.currentTimeMillis(), scheduledRunnable);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = this.runnables.remove(workSpecId);
        if (runnable != null) {
            this.runnableScheduler.cancel(runnable);
        }
    }
}
