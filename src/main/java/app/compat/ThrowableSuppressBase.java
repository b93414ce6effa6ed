package app.compat;

import platform.PlatformSupport;

import checks.ParameterChecks;

/**
 * Adds a suppressed exception natively when the runtime reports SDK 19 or later, otherwise defers
 * to the superclass.
 */
public abstract class ThrowableSuppressBase extends PlatformSupport {
    @Override
    public void addSuppressed(Throwable throwable, Throwable throwable2) {
        ParameterChecks.checkParameterNotNull(throwable, "cause");
        ParameterChecks.checkParameterNotNull(throwable2, "exception");
        if (isSdkAtLeast(19)) {
            throwable.addSuppressed(throwable2);
        } else {
            super.addSuppressed(throwable, throwable2);
        }
    }

    private final boolean isSdkAtLeast(int n2) {
        Integer n3 = SdkVersionHolder.SDK_INT;
        // An unknown SDK level counts as new enough, so the native call is tried off Android too.
        return n3 == null || n3 >= n2;
    }

    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        /** The Android SDK level, or null when it is not available or not positive. */
        public static final Integer SDK_INT;

        static {
            Integer n2;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    n2 = (Integer) obj;
                } else {
                    n2 = null;
                }
            } catch (Throwable throwable) {
                n2 = null;
            }
            // Any lookup failure, non-Integer value or level of zero or below becomes null.
            SDK_INT = n2 != null && n2 > 0 ? n2 : null;
        }

        private SdkVersionHolder() {
        }
    }

}
