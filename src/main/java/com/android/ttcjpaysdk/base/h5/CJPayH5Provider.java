package com.android.ttcjpaysdk.base.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.widget.CJLynxCardView;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/**
 * The H5 service: opens a cashier H5 page (CJPayH5Activity) for a url or an sslocal://cjpay/webview scheme.
 */
public class CJPayH5Provider implements ICJPayH5Service {

    @Override
    public void startH5(H5ParamBuilder builder) {
        // A missing builder, context or url ends the call quietly: no page opens and nothing
        // reports back.
        if (builder == null || builder.context == null || TextUtils.isEmpty(builder.url)) {
            return;
        }
        CJWebviewInfoBean bean = new CJWebviewInfoBean();
        bean.url = builder.url;
        bean.title = builder.title;
        bean.isNeedTransparant = builder.needTransparentActivity;
        Intent intent = CJPayH5Activity.getIntent(builder.context, bean, CJPayHostInfo.toBean(builder.hostInfo));
        intent.putExtra(CJPayH5Activity.EXTRA_ENTER_FROM, builder.enterFrom);
        intent.putExtra(CJPayH5Activity.EXTRA_HIDE_WEBVIEW, builder.hideWebView);
        intent.putExtra(CJPayH5Activity.EXTRA_DISABLE_HISTORY, builder.disableH5History);
        builder.context.startActivity(intent);
    }

    /** A Lynx card of the schema, rendered by the host's Lynx adapter (CJPayCallBackCenter). */
    @Override
    public android.view.View createLynxCard(Context context, String schema, java.util.Map<String, Object> initialData,
                                            com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback cardCallback,
                                            com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback eventCallback) {
        // The card is bound before it is returned, so the view already carries its schema, data
        // and both callbacks.
        CJLynxCardView card = new CJLynxCardView(context);
        card.bind(schema, initialData, cardCallback, eventCallback);
        return card;
    }

    @Override
    public void releaseLynxCard(android.view.View view) {
        // Views that createLynxCard did not make are ignored.
        if (view instanceof CJLynxCardView) {
            ((CJLynxCardView) view).release();
        }
    }

    @Override
    public void startH5ByScheme(H5SchemeParamBuilder builder) {
        if (builder == null || builder.context == null || TextUtils.isEmpty(builder.url)) {
            return;
        }
        Uri uri = Uri.parse(builder.url);
        CJWebviewInfoBean bean;
        if (builder.url.startsWith("sslocal://")) {
            bean = new CJWebviewInfoBean(uri);
        } else {
            bean = new CJWebviewInfoBean();
            bean.url = builder.url;
        }
        Context context = builder.context;
        // Unlike startH5, this intent carries no enter-from, hide-webview or history extras.
        context.startActivity(CJPayH5Activity.getIntent(context, bean, CJPayHostInfo.toBean(builder.hostInfo)));
    }
}
