package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/**
 * Opens the cashier's web page for a URL, or the page that a scheme names.
 */
public interface ICJPayH5Service extends ICJPayService {
    void startH5(H5ParamBuilder builder);

    void startH5ByScheme(H5SchemeParamBuilder builder);

    /** A card view that renders the schema with the host's Lynx renderer; initialData goes to the card. */
    android.view.View createLynxCard(android.content.Context context, String schema, java.util.Map<String, Object> initialData,
                                     ICJExternalLynxCardCallback cardCallback, ICJExternalEventCenterCallback eventCallback);

    /** Lets a card made by {@link #createLynxCard} go; any other view is left alone. */
    void releaseLynxCard(android.view.View view);
}
