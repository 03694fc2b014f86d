package com.android.ttcjpaysdk.thirdparty.verify.params;

/** What a failed verify hands back to its host: the panel height and the card it was for. */
public class CJPayVerifyParams {
    /** Height of the last panel in dp; 0 or less: not known. */
    public int pageHeight;
    public String bankCardId = "";
}
