/*
 * Checks what HostExample.load leaves in place: the stub activity map kept by ZeusTransformUtils,
 * the host's service registry, and the feature flags the delegate service gives. Each test calls
 * load itself.
 */
package start;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.delegate.api.FeatureControlConfig;
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loadRegistersStubsAndServices() {
        HostExample.load();

        Map<String, List<String>> stubs = ZeusTransformUtils.getStubActivities();
        // Thirty stub keys map to 66 target activities in all; one AppCompat stub key must carry
        // the H5 activity.
        assertEquals(30, stubs.size());
        assertEquals(66, stubs.values().stream().mapToInt(List::size).sum());
        assertTrue(stubs.get("com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T")
                .contains("com.android.ttcjpaysdk.base.h5.CJPayH5Activity"));

        Map<Class<? extends IService>, Object> services = HostExample.services();
        // Each registered service must be an instance of the interface it is registered under, so
        // a wrong binding fails with that interface's name.
        for (Map.Entry<Class<? extends IService>, Object> service : services.entrySet()) {
            assertTrue(service.getKey().getName(), service.getKey().isInstance(service.getValue()));
        }
        // The registry must hold exactly twelve services, so an extra or a missing one fails here.
        assertEquals(12, services.size());
    }

    @Test
    public void delegateGivesFeatureFlags() {
        HostExample.load();

        FeatureControlConfig config = ServiceManager.getService(UnionDelegateApi.class).featureControlConfig();

        // The host registered no HostService, so every feature is on.
        assertEquals(new FeatureControlConfig(true, true, true), config);
    }
}
