// Stand-in for the live-streaming SDK's event reporter, which the host side extends to forward the SDK's monitor
// events and actions to its own analytics.
package sdk.optional.union;

import org.json.JSONObject;

public abstract class EventReporter {
    public abstract void reportMonitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);

    public abstract void reportAction(String actionName, JSONObject params);
}
