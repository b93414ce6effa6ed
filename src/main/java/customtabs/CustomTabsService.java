/*
 * Client side of the Custom Tabs Binder interface. asInterface turns an IBinder into a
 * CustomTabsService, and the private proxy packs each call into a Parcel, sends it with transact
 * and reads a boolean back. Each call writes the interface descriptor first, then its arguments,
 * under a fixed transaction code: 2 for warmup, 3 for newSession and 10 for mayLaunchUrl. When
 * transact returns false and a default implementation is registered, the proxy calls that
 * implementation instead of reading the reply.
 */
package customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean warmup(long flags) throws RemoteException;

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean mayLaunchUrl(CustomTabsCallback callback, Bundle extras) throws RemoteException;

    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        private static class CustomTabsServiceProxy implements CustomTabsService {
            /**
             * Fallback used when the remote side does not handle a transaction. While it is null,
             * the reply parcel is read for every call.
             */
            public static CustomTabsService sDefaultImpl;
            private IBinder remote;

            CustomTabsServiceProxy(IBinder remote) {
                this.remote = remote;
            }
            
            @Override
            public boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException {
                // Starts true, so any nonzero int in the reply means success; only a 0 turns it
                // false.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiving side checks before it
                    // reads the arguments.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder, so the remote side receives no
                    // callback handle.
                    data.writeStrongBinder(customTabsCallback != null ? customTabsCallback.asBinder() : null);
                    // readException rethrows any exception the remote side wrote, before the
                    // result int is read.
                    if (this.remote.transact(3, data, reply, 0) || CustomTabsServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                    } else {
                        result = CustomTabsServiceStub.getDefaultImpl().newSession(customTabsCallback);
                    }
                    return result;
                } finally {
                    // Recycled in finally so both pooled parcels are returned even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Bundle bundle) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(customTabsCallback != null ? customTabsCallback.asBinder() : null);
                    // A 1 or 0 marker tells the receiver whether bundle contents follow, which
                    // lets a null bundle be sent.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(10, data, reply, 0) || CustomTabsServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                    } else {
                        result = CustomTabsServiceStub.getDefaultImpl().mayLaunchUrl(customTabsCallback, bundle);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    if (this.remote.transact(2, data, reply, 0) || CustomTabsServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                    } else {
                        result = CustomTabsServiceStub.getDefaultImpl().warmup(flags);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static CustomTabsService getDefaultImpl() {
            return CustomTabsServiceProxy.sDefaultImpl;
        }

        public static CustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder in the same process returns its own implementation, so no parceling is
            // done. Otherwise, or when the local interface is of another type, a proxy wraps the
            // binder.
            IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            return (localInterface == null || !(localInterface instanceof CustomTabsService)) ? new CustomTabsServiceProxy(binder) : (CustomTabsService) localInterface;
        }
    }
}
