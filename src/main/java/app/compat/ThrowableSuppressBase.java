/*
 * Adds a suppressed exception to a cause. It uses Throwable.addSuppressed when the Android SDK
 * level is 19 or higher, or when no level can be read, and otherwise defers to the inherited
 * implementation. The level is read once, by reflection, in a nested holder's static initializer.
 */
package app.compat;

import platform.PlatformSupport;

import checks.ParameterChecks;

public abstract class ThrowableSuppressBase extends PlatformSupport {
    /**
     * Both arguments are checked for null before either path runs.
     */
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        ParameterChecks.checkParameterNotNull(cause, "cause");
        ParameterChecks.checkParameterNotNull(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    /**
     * A null level, as on a JVM without android.os.Build, counts as new enough, so the platform's
     * own addSuppressed is used.
     */
    private final boolean isSdkAtLeast(int level) {
        Integer sdkInt = SdkVersionHolder.SDK_INT;
        return sdkInt == null || sdkInt >= level;
    }

    /**
     * Holds the SDK level in a static field, so the reflective lookup runs once, when the class is
     * first used.
     */
    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        /** The Android SDK level, or null when it is not available or not positive. */
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                // Any failure in the lookup, such as the class or field being absent, is caught
                // below and leaves the level null.
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    sdkInt = (Integer) obj;
                } else {
                    sdkInt = null;
                }
            } catch (Throwable throwable) {
                sdkInt = null;
            }
            // A zero or negative level is stored as null, the same as an unreadable one.
            SDK_INT = sdkInt != null && sdkInt > 0 ? sdkInt : null;
        }

        private SdkVersionHolder() {
        }
    }

}
