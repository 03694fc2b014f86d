/*
 * Talks to a device-id service in another process over a binder, in the usual AIDL client shape.
 * Stub.asInterface turns an IBinder into a DeviceIdService, returning the in-process object when
 * the binder is local and otherwise a Proxy. Proxy.getOaid marshals the request into a Parcel,
 * makes one binder call and reads back the id string.
 */
package jaldalix.optional.union;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the Samsung device-id service (com.samsung.android.deviceidservice).
 */
public interface DeviceIdService extends IInterface {

    /**
     * Throws RemoteException when the binder call itself fails, for example when the remote
     * process has died.
     */
    String getOaid() throws RemoteException;

    abstract class Stub {
        /**
         * Must match the interface token the remote service checks; Proxy writes it as the first
         * item of every request.
         */
        static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

        public static DeviceIdService asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            // A binder from this process returns its own implementation, so calls skip
            // marshalling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DeviceIdService) {
                return (DeviceIdService) local;
            }
            return new Proxy(binder);
        }

        static final class Proxy implements DeviceIdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the first transaction code with flags 0, a synchronous two-way call
                    // that blocks until the reply arrives.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels come from Parcel's pool and are recycled whether the call
                    // returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
