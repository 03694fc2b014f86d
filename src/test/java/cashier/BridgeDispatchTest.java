package cashier;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.h5.CJPayWebView;
import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeMethod;
import sdk.optional.union.BridgeParam;
import sdk.optional.union.BridgeParamName;
import sdk.optional.union.BridgeResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls reach the bridge method of that name, with its parameters bound by name. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatchTest {
    public static class Module {
        @BridgeMethod(value = "test.repeat")
        public void repeat(@BridgeParam BridgeContext context,
                           @BridgeParamName(value = "text") String text,
                           @BridgeParamName(value = "times", defaultInt = 2) int times) throws Exception {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < times; i++) {
                out.append(text);
            }
            context.callback(BridgeResult.DEFAULT.success(new JSONObject().put("text", out.toString())));
        }
    }

    @com.bytedance.sdk.xbridge.annotations.XBridgeMethod(name = "test.contextName")
    public static class ContextNameMethod extends XCoreBridgeMethod {
        @Override
        public String getName() {
            return "test.contextName";
        }

        @Override
        public XBridgeMethod.Access getAccess() {
            return XBridgeMethod.Access.PRIVATE;
        }

        @Override
        public void handle(XReadableMap params, XBridgeMethod.Callback callback, XBridgePlatformType type) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("context", provideContext(Context.class).getClass().getSimpleName());
            data.put("echo", params.toHashMap().get("echo"));
            onSuccess(callback, data);
        }
    }

    private static String answerOf(CJPayWebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void jsBridgeCallsTheMethodOfThatName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayWebView webView = new CJPayWebView(activity);
        webView.registerBridgeModule(new Module());

        webView.handleJsCall("{\"func\":\"test.repeat\",\"params\":{\"text\":\"ab\",\"times\":3},\"__callback_id\":\"7\"}");
        assertTrue(answerOf(webView), answerOf(webView).contains("{\"__callback_id\":\"7\",\"__params\":{\"code\":0,\"msg\":\"success\",\"data\":{\"text\":\"ababab\"}}}"));

        webView.handleJsCall("{\"func\":\"test.repeat\",\"params\":{\"text\":\"x\"},\"__callback_id\":\"8\"}");
        assertTrue(answerOf(webView), answerOf(webView).contains("\"text\":\"xx\""));

        webView.handleJsCall("{\"func\":\"test.missing\",\"params\":{},\"__callback_id\":\"9\"}");
        assertTrue(answerOf(webView), answerOf(webView).contains("\"code\":-2"));
    }

    @Test
    public void xBridgeCallsTheRegisteredMethodWithTheCallersContext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XBridge.registerMethod(ContextNameMethod.class);
        final Map<String, Object> answer = new HashMap<>();
        Map<Class<?>, Object> contexts = new HashMap<>();
        contexts.put(Context.class, activity);

        boolean found = XBridge.handle("test.contextName", XReadableMap.fromJson(new JSONObject().put("echo", "hi")),
                XBridgePlatformType.WEB, contexts, answer::putAll);

        assertTrue(found);
        assertEquals(1, answer.get("code"));
        assertEquals("{context=Activity, echo=hi}", String.valueOf(answer.get("data")));
        assertEquals(false, XBridge.handle("test.none", XReadableMap.fromJson(new JSONObject()), XBridgePlatformType.WEB, contexts, answer::putAll));
        assertEquals(-2, answer.get("code"));
    }
}
