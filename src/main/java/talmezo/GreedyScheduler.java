package talmezo;

import i0.p_2;

import java.util.function.Consumer;

/**
 * Starts the work whose time has come, through the starter of work ids that it is built with.
 */
public class GreedyScheduler {
    private final Consumer<String> starter;

    public GreedyScheduler(Consumer<String> starter) {
        this.starter = starter;
    }

    public void c(p_2 workSpec) {
        starter.accept(workSpec.a);
    }
}
