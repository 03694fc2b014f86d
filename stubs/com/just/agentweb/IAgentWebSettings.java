// Stand-in for the AgentWeb library (com.just.agentweb): the settings a page applies to its WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
