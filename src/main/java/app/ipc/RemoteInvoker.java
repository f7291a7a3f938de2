/*
 * Declares a single binder call that sends a Bundle plus a listener and returns a Bundle.
 * Stub.asInterface hands back the local object when the binder belongs to this process and
 * otherwise wraps it in Proxy, which writes the arguments into a Parcel, sends them and reads the
 * reply.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteInvoker extends IInterface {
    Bundle invoke(Bundle bundle, PostcodeWatcher postcodeWatcher) throws RemoteException;

    public abstract class Stub extends Binder implements RemoteInvoker {
        public static final int TRANSACTION_invoke = 0;

        public static RemoteInvoker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder is a local one registered
            // under this descriptor.
            IInterface localInterface = iBinder.queryLocalInterface("com.vivo.vms.IPCInvoke");
            if (localInterface != null && (localInterface instanceof RemoteInvoker)) {
                return (RemoteInvoker) localInterface;
            }
            return new Proxy(iBinder);
        }

        private static class Proxy implements RemoteInvoker {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle invoke(Bundle bundle, PostcodeWatcher listener) throws RemoteException {
                Bundle result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    // A leading int of 1 or 0 tells the other side whether a bundle follows; the
                    // reply is read with the same convention below.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The listener is sent as its binder; a null binder is written when there is none.
                    data.writeStrongBinder(listener instanceof IInterface ? ((IInterface) listener).asBinder() : null);
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int i = TRANSACTION_invoke;
                    }
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    }
                    return result;
                } finally {
                    // Both parcels came from the pool and are returned on every path, including a
                    // thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
