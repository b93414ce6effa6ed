package checks;

public class ParameterChecks {
    /** Throws a NullPointerException that names the parameter when the value is null. */
    public static void checkParameterNotNull(Object value, String name) {
        // Only null fails; every other value, empty strings included, passes.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
