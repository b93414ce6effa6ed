package talmezo;

import androidx.work.impl.model.WorkSpec;

import java.util.function.Consumer;

/**
 * Starts the work whose time has come, through the starter of work ids that it is built with.
 */
public class GreedyScheduler {
    private final Consumer<String> starter;

    public GreedyScheduler(Consumer<String> starter) {
        this.starter = starter;
    }

    public void schedule(WorkSpec workSpec) {
        // Only the id passes on; the starter decides how the work runs.
        starter.accept(workSpec.id);
    }
}
