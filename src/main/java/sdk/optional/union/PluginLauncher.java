/*
 * Launches by reflection. It loads the class named by getHandlerClassName and creates it with its
 * no-argument constructor. If the instance is an IntentHandler, it passes the handler the context
 * and the route's extra intent.
 */
package sdk.optional.union;

import android.content.Context;
import android.content.Intent;

import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 通过类名创建处理器并交给它处理的启动器
 *
 */
public class PluginLauncher extends BaseLauncher {

    @Override
    public void launch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String intentHandler = getHandlerClassName();
        try {
            Class<?> handlerClass = ZeusTransformUtils.forName(intentHandler, "jaldalix.plugin.union");
            Object handlerObj = handlerClass.newInstance();
            // A class that is not an IntentHandler is created and then ignored. Any load or
            // construction error is caught, and launch ends without effect.
            if (ZeusTransformUtils.instanceOf(handlerObj, IntentHandler.class)) {
                ((IntentHandler) ZeusTransformUtils.preCheckCast(handlerObj, IntentHandler.class, "jaldalix.plugin.union")).handle(context, getRoute().getExtraIntent());
            }
        } catch (Exception e) {
        }
    }

    public interface IntentHandler {
        void handle(Context context, Intent extraIntent);
    }

}
