/*
 * Every field starts non-null or false, so chains into user_info hold up as long as parsing leaves
 * them set.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;

import java.io.Serializable;

/**
 * pay_params.data of a trade confirm answer, parsed: what the verify step needs.
 */
public class ChannelData implements CJPayObject, Serializable {
    public CJPayPayInfo pay_info = new CJPayPayInfo();
    public UserInfo user_info = new UserInfo();
    public boolean need_resign_card;

    public static class UserInfo implements CJPayObject, Serializable {
        /**
         * ShareData reads "3" as no-password merged with the confirm and "4" as no-password chosen
         * before it.
         */
        public String pwd_check_way = "";
        public String uid = "";
        public String m_name = "";
    }
}
