package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

/** One payment method of the front counter (balance, a card, credit...). */
public class FrontSubPayTypeInfo implements CJPayObject, Serializable {
    public String sub_pay_type = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public String msg = "";
    public String status = "";
    public boolean choose;
    public int index;
    public FrontPayTypeData pay_type_data = new FrontPayTypeData();

    /** Usable only with status "1" and a card that is not inactive. */
    public boolean isEnable() {
        return "1".equals(status) && !pay_type_data.isCardInactive();
    }
}
