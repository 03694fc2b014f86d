/*
 * Opens the agreement page through ICJPayAgreementService with two protocol objects and a callback
 * that stores what it receives, then follows HostExample to the opened activity. The list must
 * show the protocol names in the given order, and clicking next must pass "next" to the callback
 * and finish the page.
 */
package counter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;

import example.HostExample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The agreement page lists the protocols it is handed; "next" answers the caller and closes it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementServiceTest {
    @Test
    public void listsProtocolsAndNextAnswersTheCallback() throws Exception {
        HostExample.load();
        AtomicReference<String> answer = new AtomicReference<>();
        CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class).startCJPayAgreementActivity(
                RuntimeEnvironment.getApplication(),
                Arrays.asList(new JSONObject("{\"group\":\"g\",\"name\":\"Terms\",\"template_url\":\"https://a/terms\"}"),
                        new JSONObject("{\"group\":\"g\",\"name\":\"Privacy\",\"template_url\":\"https://a/privacy\"}")),
                true, answer::set);
        Activity page = HostExample.follow();
        // Views are found by name with getIdentifier in the jaldalix.plugin.union package.
        ViewGroup list = page.findViewById(page.getResources().getIdentifier("cj_pay_agreement_list", "id", "jaldalix.plugin.union"));
        // The list's children follow the order of the given objects: Terms first, Privacy second.
        assertEquals("Terms", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Privacy", ((TextView) list.getChildAt(1)).getText().toString());
        page.findViewById(page.getResources().getIdentifier("cj_pay_agreement_next_btn", "id", "jaldalix.plugin.union")).performClick();
        assertEquals("next", answer.get());
        assertTrue(page.isFinishing());
    }
}
