// Stand-in for the live-streaming SDK's host interface (UnionApi), which the plug-in implements in UnionApiImpl: the
// SDK asks it for the ids, the web page, customer service, the event reporter and the animations it needs.
package sdk.optional.union;

import android.content.Context;

import java.util.Map;

public interface UnionApi {
    String getUnionId();

    void openWebView(Context context, String scheme, VoidCallback listener);

    CustomerService getCustomerService();

    EventReporter getEventReporter();

    String getPluginId();

    Map<String, Integer> getAnimationResourceIds();
}
