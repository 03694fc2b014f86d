/*
 * Holds a single static EventBus, built once in a static initializer with SubscriberIndex added.
 * Lookups for the indexed classes then come from a prebuilt map rather than from reflection.
 */
package sdk.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * 打包进支付组件的eventbus
 *
 */
public class EventBusHolder {

    private static final EventBus eventBus;

    static {
        eventBus = EventBus.builder().addIndex(new SubscriberIndex()).build();
    }

    public static EventBus getEventBus(){
        return eventBus;
    }

    public static class SubscriberIndex implements SubscriberInfoIndex {
        /**
         * Maps each subscriber class to its info. It is filled only by the static block below and
         * read by getSubscriberInfo.
         */
        private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

        static {
            // Both activity classes are registered with an empty method array and
            // shouldCheckSuperclass set to true. EventBus therefore finds no handlers on these
            // classes themselves and goes on to their superclasses.
            register(new SimpleSubscriberInfo(com.volcengine.zeus.activity.GeneratePluginAppCompatActivity.class, true,new SubscriberMethodInfo[] {
            }));

            register(new SimpleSubscriberInfo(com.volcengine.zeus.activity.GeneratePluginActivity.class, true,new SubscriberMethodInfo[] {
            }));
        }

        private SubscriberIndex() {
        }

        private static void register(SubscriberInfo info) {
            info = (SubscriberInfo) ZeusTransformUtils.wrapperContextForParams(info, SubscriberInfo.class, "jaldalix.plugin.union");
            subscriberInfos.put(info.getSubscriberClass(), info);
        }

        /**
         * Returns null for any class not registered here, so EventBus falls back to its own lookup
         * for that class.
         */
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            SubscriberInfo info = (SubscriberInfo) ZeusTransformUtils.preCheckCast(subscriberInfos.get(subscriberClass), SubscriberInfo.class, "jaldalix.plugin.union");
            if (info != null) {
                return info;
            }else{
                return null;
            }
        }
    }

}
