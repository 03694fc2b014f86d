package example;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFaceCheckService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.Consumer;

import standin.FaceLivenessStandIn;
import standin.IntegratedEndpoints;

/**
 * The integrated cashier's jobs. I5 runs the face check of a payment through the face-check service: the
 * stand-in server hands out the ticket, the face-SDK stand-in checks the face (input "fail" makes it fail) and the
 * job prints what the pay flow gets.
 */
public final class IntegratedJobs {
    private IntegratedJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("I5", IntegratedJobs::i5);
    }

    /** The host of the cashier: the stand-in server (with the cashier's settings) and the app context. */
    public static void host() {
        UpdSecJobs.host();
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication();
    }

    /** What a face check ended with: the event the pay flow gets. */
    public static String faceCheck(boolean fail) throws Exception {
        host();
        CJPayCallBackCenter.getInstance().setFaceLive(new FaceLivenessStandIn());
        FaceLivenessStandIn.nextErrorCode = fail ? "-2" : null;
        IntegratedEndpoints.faceSigned = true;
        final StringBuilder outcome = new StringBuilder();
        Observer observer = new Observer() {
            @Override
            public void onEvent(BaseEvent event) {
                if (event instanceof CJPayConfirmAfterGetFaceDataEvent) {
                    CJPayConfirmAfterGetFaceDataEvent data = (CJPayConfirmAfterGetFaceDataEvent) event;
                    outcome.append("face data ticket=").append(data.ticket).append(" sdk_data=").append(data.sdkData);
                } else if (event instanceof CJBackToPayHomeEvent) {
                    outcome.append("back to pay home");
                }
            }

            @Override
            public Class<? extends BaseEvent>[] listEvents() {
                return new Class[]{CJPayConfirmAfterGetFaceDataEvent.class, CJBackToPayHomeEvent.class};
            }
        };
        EventManager.register(observer);
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        ICJPayFaceCheckService service = CJPayServiceManager.getInstance().getIService(ICJPayFaceCheckService.class);
        JSONObject params = service.getFaceVerifyParams("order-1", 1001, "cashdesk_pay", "AILABFIA", new JSONObject(), false, "enable_biometrics_pay");
        service.gotoCheckFace(pay, params, new ICJPayFaceCheckCallback() {
            @Override
            public void onGetTicket() {
                HostExample.print("face ticket received");
            }
        });
        UpdSecJobs.await(5000, () -> outcome.length() > 0);
        EventManager.unregister(observer);
        return outcome.toString();
    }

    static void i5(String input) {
        try {
            HostExample.print("face check: " + faceCheck(input.equals("fail")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
