package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc;
import com.android.ttcjpaysdk.base.ui.data.FingerInfo;

import java.util.ArrayList;

/**
 * The getters of CJPayFingerprintGuideFragment.ResultGuideParams. Declared in Java so that
 * ResultGuideParamsAdapter overrides them as getX() functions while the guide page and its
 * wrappers read them as properties (picUrl, isButtonFlick...).
 */
public interface CJPayResultGuideParams extends CJPayObject {
    ArrayList<CJPaySubGuideDesc> getSubGuideDesc();

    String getGuideDesc();

    boolean getIsButtonFlick();

    String getPicUrl();

    Boolean isShowGuide();

    String getHeaderPic();

    String getHeaderDesc();

    String getTitle();

    String getSubTitle();

    String getBubbleText();

    String getConfirmBtnDesc();

    String getCancelBtnDesc();

    String getVoucherAmount();

    String getAfterOpenDesc();

    String getBioType();

    String getCancelBtnLocation();

    FingerInfo getFingerInfo();

    String getGuideShowStyle();

    String getSubTitleColor();

    String getSubTitleIcon();
}
