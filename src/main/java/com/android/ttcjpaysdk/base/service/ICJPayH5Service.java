package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/**
 * Opens the cashier's web page for a URL, or the page that a scheme names.
 */
public interface ICJPayH5Service extends ICJPayService {
    void startH5(H5ParamBuilder builder);

    void startH5ByScheme(H5SchemeParamBuilder builder);
}
