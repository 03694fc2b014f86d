/*
 * Singleton module whose init registers a new ClipboardBridge and a new GalleryBridge with
 * BridgeRegistry.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionBridgeModule implements ModuleInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private UnionBridgeModule() {
    }

    public static class Holder {
        /**
         * Built when Holder is first initialized, which happens on the first getInstance call,
         * giving lazy creation without explicit locking.
         */
        public static UnionBridgeModule INSTANCE = new UnionBridgeModule();

        private Holder() {
        }
    }

    public static final UnionBridgeModule getInstance() {
        return Holder.INSTANCE;
    }


    // Registers the clipboard and gallery bridges
    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0ee9f14b3d52443e04cc25e508f44a63") != null) {
            return;
        }
        // Each init call registers fresh bridge instances.
        BridgeRegistry.INSTANCE.register(new ClipboardBridge());
        BridgeRegistry.INSTANCE.register(new GalleryBridge());
    }
}
