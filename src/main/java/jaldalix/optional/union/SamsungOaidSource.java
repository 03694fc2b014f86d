/*
 * Reads an OAID by binding to the device ID service component named in the intent, waiting up to
 * five seconds for its binder, then asking the DeviceIdService interface for the value.
 * BinderWaiter passes the binder from the connection callback to the calling thread through a
 * blocking queue. Because Android delivers onServiceConnected on the main thread, getOaid must run
 * on another thread, or the wait can only time out. Each call binds afresh and unbinds before
 * returning.
 */
package jaldalix.optional.union;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungOaidSource implements OaidSource {
  public static ChangeQuickRedirect patchRedirect;
  public SamsungOaidSource() {
  }

  @Override
  public String getOaid(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "be169e67bf91dddc05acd030f6d3135d");
    if (result != null) {
      return (String) result.result;
    }
    context = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    BinderWaiter connection = new BinderWaiter();
    Intent intent = new Intent();
    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
    // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already running.
    boolean bound = ZeusTransformUtils.bindService(context, intent, connection, 1, "jaldalix.plugin.union");
    if (bound) {
      try {
        // Any exception from the wait or from the remote call is swallowed, and the method then
        // falls through to return null.
        String oaid = DeviceIdService.Stub.asInterface(connection.takeBinder()).getOaid();
        return oaid;
      } catch (Exception e) {
      } finally {
        // Runs on success and on failure alike, so the binding never outlives this call.
        ZeusTransformUtils.unbindService(context, connection, "jaldalix.plugin.union");
      }

    }

    return null;
  }

  /**
   * A ServiceConnection that queues the binder it receives so that one waiting caller can take it.
   */
  public static final class BinderWaiter implements ServiceConnection {
    public static ChangeQuickRedirect patchRedirect;

    public BinderWaiter() {
      this.connected = false;
      binderQueue = new LinkedBlockingQueue();
    }
    /**
     * Set by the first takeBinder call; any later call throws IllegalStateException.
     */
    public boolean connected;
    public final LinkedBlockingQueue<IBinder> binderQueue;

    // Hands out the service binder only once, waiting up to five seconds for it.
    public IBinder takeBinder() throws InterruptedException {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "efd97734d54b265a456b3865bc1bf70b");
      if (result != null) {
        return (IBinder) result.result;
      }
      if (this.connected) {
        throw new IllegalStateException();
      } else {
        this.connected = true;
        // poll returns null if no binder arrives within five seconds.
        return (IBinder) ZeusTransformUtils.preCheckCast(this.binderQueue.poll(5L, TimeUnit.SECONDS), IBinder.class, "jaldalix.plugin.union");
      }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      if (PatchProxy.proxy(new Object[]{name, binder}, this, patchRedirect, false, "9ad4c30925634e41a03d2f1b5e421bd6") != null) {
        return;
      }
      binder = (IBinder) ZeusTransformUtils.wrapperContextForParams(binder, IBinder.class, "jaldalix.plugin.union");
      try {
        // The queue is unbounded, so put does not wait for space; if it is interrupted anyway, the
        // binder is dropped.
        this.binderQueue.put(binder);
      } catch (InterruptedException e) {
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  }
}
