package com.android.ttcjpaysdk.thirdparty.counter.action;

/** The risk checks the verify session went through, for the result page's reports. */
public interface IRiskTypeAction {
    String getCheckList();
}
