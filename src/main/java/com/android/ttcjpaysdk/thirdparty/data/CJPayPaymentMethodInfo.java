/*
 * Holds one payment method's display, card, voucher and selection data as a serializable bean of
 * public fields, most of which default to empty strings. The constructor creates the voucher
 * message list and voucher info that getVoucherList reads. Three of the four query methods first
 * ask PatchProxy for a result through the static changeQuickRedirect field, and run their own
 * check only when that call returns null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CJPayPaymentMethodInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int card_level;
    public String icon_url = "";
    public String status = "";

    public int index = -1;

    public boolean localEnable = true;
    public String title = "";
    public String sub_title = "";
    //副标题icon
    public String sub_title_icon = "";
    public String mark = "";
    public String bank_card_id = "";
    public String bank_name = "";
    public String card_no_mask = "";
    public CJPayCard card;
    public boolean isChecked = false;

    public IconTips icon_tips;
    public CJPayCampaign campaign;
    public String paymentType = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String mobile_mask = "";
    public String tt_mark = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_sub_title_icon = "";
    public String tt_icon_url = "";
    public boolean is_hide_merge_guide_section = false;
    public ArrayList<CJPayUserAgreement> user_agreement = new ArrayList<>();
    /**
     * Unlike the lists around it, this one starts as null, so callers must check it before use.
     */
    public ArrayList<String> voucher_no_list;

    public String account = "";
    public String card_type_name = "";
    public CJPayCampaign tt_campaign;
    public String credit_pay_installment = "";
    public String decision_id = "";
    public boolean isShowLoading = false;
    public String card_no = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public CJPayVoucherInfo voucher_info;
    public ArrayList<String> voucher_msg_list;
    public String identity_verify_way = "";
    public FrontPayTypeData pay_type_data = new FrontPayTypeData();
    public int selectedInstallmentIndex = 0;
    public String standardRecDesc = "";
    public String standardShowAmount = "";
    public String card_add_ext = "";
    public boolean show_combine_pay = false;
    public String trade_confirm_button_label = "";
    public String card_show_name = "";
    public int selectedCombineCardIndex = -1;
    public boolean is_combine_new_card = false;

    /**
     * getVoucherList calls size() on voucher_msg_list and reads voucher_info.vouchers_label
     * without null checks, so it throws if either field is later set to null.
     */
    public CJPayPaymentMethodInfo() {
        this.voucher_msg_list = new ArrayList<>();
        this.voucher_info = new CJPayVoucherInfo();
    }

    public boolean isCardInactive() {
        // True only when card_level is 2; any other value, including the default 0, gives false.
        // This check has no PatchProxy step.
        return this.card_level == 2;
    }

    public boolean isCardAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f92af77b1a0b7ba8b9860e21983a6b0f");
        // A non-null PatchProxyResult replaces the method's own logic; its result is cast and
        // returned.
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // Only the exact string "1" counts as available; the default empty status or a null status
        // gives false.
        return "1".equals(this.status);
    }

    public ArrayList<String> getVoucherList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c3bdb9b7ed8cdd27570b3f0e9b5b47c9");
        if (proxyResult != null) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<String> arrayList = this.voucher_msg_list;
        // Only the first entry is checked: ["", "x"] falls back, while ["x", ""] is returned as
        // is.
        if (arrayList.size() == 0
                || TextUtils.isEmpty((CharSequence) ZeusTransformUtils.preCheckCast(this.voucher_msg_list.get(0),
                CharSequence.class, "jaldalix.plugin.union"))) {
            // fall back to the single voucher label
            arrayList = new ArrayList<>();
            // The fallback list always holds exactly one entry, which is null or empty when
            // vouchers_label is.
            arrayList.add(this.voucher_info.vouchers_label);
        }
        // In the non-fallback case this is the field itself, so changes a caller makes to the
        // returned list also change voucher_msg_list.
        return arrayList;
    }

    public boolean isUnionPay() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "6adf1288cc8d33c065fa30a8f46d48ad");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // TextUtils.equals accepts null, so a null card_type_name gives false; the match is
        // case-sensitive.
        return TextUtils.equals("UPYSFBANK", this.card_type_name);
    }
}
