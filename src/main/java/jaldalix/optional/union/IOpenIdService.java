/*
 * Client side of a Binder interface with descriptor "com.heytap.openid.IOpenID". Stub.asInterface
 * returns the same-process implementation when the binder carries one, and otherwise a Proxy.
 * Proxy.queryId packs three strings into a Parcel, sends transaction 1 to the remote binder and
 * reads one string back. Public entry points first let a Robust patch supply the result.
 */
package jaldalix.optional.union;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public interface IOpenIdService extends IInterface {

    abstract class Stub extends Binder implements IOpenIdService {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static IOpenIdService asInterface(IBinder binder) {

            // A non-null PatchProxyResult means a patch handled the call, so its result is
            // returned and the body is skipped.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{binder}, null, changeQuickRedirect, true, "ece3a2dbdd74887ef66e762ec7d9c9dd");
            if (proxy != null) {
                return (IOpenIdService) proxy.result;
            }
            IBinder wrappedBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder,
                    IBinder.class, "jaldalix.plugin.union");
            if (wrappedBinder == null) {
                return null;
            }
            // queryLocalInterface yields an object only when the service lives in this process
            // under this descriptor, so the cast skips all marshalling.
            IInterface localInterface = wrappedBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (localInterface != null && ZeusTransformUtils.instanceOf(localInterface, IOpenIdService.class)) {
                return (IOpenIdService) ZeusTransformUtils.preCheckCast(localInterface,
                        IOpenIdService.class, "jaldalix.plugin.union");
            } else {
                return new Proxy(wrappedBinder);
            }
        }

        public static class Proxy implements IOpenIdService {
            public static ChangeQuickRedirect changeQuickRedirect;

            public IBinder remote;


            public Proxy(IBinder binder) {

                IBinder wrappedBinder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder,
                        IBinder.class, "jaldalix.plugin.union");
                this.remote = wrappedBinder;
            }

            public String queryId(String firstParam, String secondParam, String thirdParam) {
                try {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{firstParam, secondParam, thirdParam}, this, changeQuickRedirect, false, "55939a4f59d1946e21112129ad0778fc");
                    if (proxy != null) {
                        return (String) proxy.result;
                    }
                    // Both parcels come from a pool and must be recycled, which the finally block
                    // does even when transact or readException throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {

                        // The token must match the descriptor the service checks, and the three
                        // strings must stay in the order the service reads them.
                        data.writeInterfaceToken("com.heytap.openid.IOpenID");

                        data.writeString(firstParam);

                        data.writeString(secondParam);

                        data.writeString(thirdParam);

                        remote.transact(1, data, reply, 0);

                        // Rethrows an exception the service wrote into the reply before any result
                        // is read.
                        reply.readException();

                        return reply.readString();

                    } finally {

                        reply.recycle();
                        data.recycle();

                    }
                } catch (Throwable throwable) {
                    // Lets checked exceptions such as RemoteException from transact escape
                    // unwrapped, since queryId declares none.
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;

            }

            // Rethrows any throwable (including checked ones) without wrapping it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is erased, so the original throwable is thrown as is; the return type
                // only lets callers write throw before the call.
                throw (T) thrown;
            }

        }

    }
}
