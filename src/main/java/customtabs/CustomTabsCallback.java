package customtabs;

import android.os.IInterface;

/**
 * The caller's callback for a Custom Tabs session; only its binder crosses to the service.
 */
public interface CustomTabsCallback extends IInterface {
}
