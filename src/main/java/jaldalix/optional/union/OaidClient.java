/*
 * Binds a vendor open-id service, waiting up to 2 s for the connection, then asks it for an id
 * keyed by this app's package name and the SHA-1 of its first signing certificate. init must run
 * first, because it stores the context that getOaid and signatureSha1 read. The connection
 * callback fills the volatile service field that isReady and getOaid check, and a disconnect
 * clears it again. The latch is never reset, so it only marks the first connection.
 */
package jaldalix.optional.union;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Client of the HeyTap open-id service (IOpenIdService): binds it, then asks for the device's
 * OAID ("OUID") for this app's package and signature. init gives 1 when the service is bound.
 */
public class OaidClient {
    static final String SERVICE_PACKAGE = "com.heytap.openid";
    static final String SERVICE_CLASS = "com.heytap.openid.IdentifyService";
    static final String SERVICE_ACTION = "action.com.heytap.openid.OPEN_ID_SERVICE";

    private Context context;
    private volatile IOpenIdService service;
    private final CountDownLatch connected = new CountDownLatch(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves service null but still releases the latch, so init stops
            // waiting and isReady reports false.
            service = binder == null ? null : IOpenIdService.Stub.asInterface(binder);
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** 1 when the service is there and bound (waiting up to 2 s for it), else 0. */
    public int init(Context context, Object listener) {
        this.context = context;
        if (context.getPackageManager().resolveService(serviceIntent(), 0) == null) {
            return 0;
        }
        try {
            if (!context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
                return 0;
            }
            // The await result is not checked, so 1 comes back once bindService accepts the
            // request even if no connection arrives within 2 s; callers use isReady to tell.
            connected.await(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            UnionLogger.logException(e);
            return 0;
        }
        return 1;
    }

    public boolean isReady() {
        return service != null;
    }

    public String getOaid() {
        IOpenIdService current = service;
        if (current == null) {
            return null;
        }
        try {
            // queryId is called on the Proxy type only, and any other binder interface yields
            // null.
            if (!(current instanceof IOpenIdService.Stub.Proxy)) {
                return null;
            }
            return ((IOpenIdService.Stub.Proxy) current).queryId(context.getPackageName(), signatureSha1(), "OUID");
        } catch (Throwable e) {
            UnionLogger.logException(e);
            return null;
        }
    }

    private Intent serviceIntent() {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        return intent;
    }

    private String signatureSha1() throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // With no signatures the hash is an empty string rather than an error; a missing package
        // throws, and getOaid turns that into null.
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray())) {
            // %02x on a byte prints two lowercase hex digits of its unsigned value, for example -1
            // gives "ff" and 10 gives "0a", so the 20-byte digest makes 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
