/*
 * Carries the state that every verify step of one session shares, filled once through Builder.
 * Steps reach the session manager and the panel stack through it: panel starts and finishes go to
 * the stack, the chosen verify method goes to the manager, and the typed getters look up sibling
 * steps in the manager's list. With no manager or no stack attached, these calls do nothing or
 * return null instead of failing.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;

import java.util.HashMap;
import java.util.Map;

/**
 * What every verify step (VM) of one session shares: the host page, the session manager, the
 * confirm mode, the panel stack, the monitor, and values steps hand to each other (pwd, sms...).
 */
public class VerifyVMContext {
    public Context mContext;
    public VerifyBaseManager mManage;
    public VerifyMode mMode;
    public VerifyStackManager mStack;
    public VerifyMonitorManager mMonitorManager;
    /** Values one step leaves for the next and for the result (e.g. "pwd", "one_time_pwd"). */
    public Map<String, String> shareParams = new HashMap<>();
    /**
     * Holds only the most recently set name, while the manager receives every one.
     */
    private String checkName = "";

    public VerifyCommonParams getVerifyParams() {
        // Null when no manager is attached, so callers must check the result.
        return mManage != null ? mManage.getVerifyParams() : null;
    }

    /** Records a verify method used in this session (the session reports the list). */
    public void setCheckName(String name) {
        // Stored before forwarding, so getCheckName answers even without a manager.
        checkName = name;
        if (mManage != null) {
            mManage.setCheckName(name);
        }
    }

    public String getCheckName() {
        return checkName;
    }

    /**
     * Without a stack the panel is silently not shown.
     */
    public void startFragment(VerifyBaseFragment fragment, boolean anim, int inAnim, int outAnim, boolean addMask) {
        if (mStack != null) {
            mStack.startFragment(fragment, anim, inAnim, outAnim, addMask);
        }
    }

    public void finishFragment(VerifyBaseFragment fragment, boolean direct) {
        if (mStack != null) {
            mStack.finish(fragment, direct);
        }
    }

    public VerifyPasswordVM getPwdVM() {
        return findVM(VerifyPasswordVM.class);
    }

    public VerifyFingerprintVM getVerifyFingerPrintVM() {
        return findVM(VerifyFingerprintVM.class);
    }

    public VerifyFaceVM getVerifyFaceVM() {
        return findVM(VerifyFaceVM.class);
    }

    public VerifyUploadIDCardVM getUploadIDCardVM() {
        return findVM(VerifyUploadIDCardVM.class);
    }

    public VerifyInputPhoneVM getInputPhoneVM() {
        return findVM(VerifyInputPhoneVM.class);
    }

    /**
     * Scans the manager's step list in order and returns the first match by isInstance, so a
     * subclass of the requested type also matches. Returns null when the manager or its list is
     * absent or nothing matches.
     */
    private <T extends VerifyBaseVM> T findVM(Class<T> type) {
        if (mManage == null || mManage.getVMS() == null) {
            return null;
        }
        for (VerifyBaseVM vm : mManage.getVMS()) {
            if (type.isInstance(vm)) {
                return type.cast(vm);
            }
        }
        return null;
    }

    public static class Builder {
        /**
         * One instance per builder: create returns that same object each time, so setters called
         * after create still change it.
         */
        private final VerifyVMContext context = new VerifyVMContext();

        public Builder setContext(Context mContext) {
            context.mContext = mContext;
            return this;
        }

        public Builder setVerifyManage(VerifyBaseManager manage) {
            context.mManage = manage;
            return this;
        }

        public Builder setMode(VerifyMode mode) {
            context.mMode = mode;
            return this;
        }

        public Builder setStackManage(VerifyStackManager stack) {
            context.mStack = stack;
            return this;
        }

        public Builder setMonitorManager(VerifyMonitorManager monitorManager) {
            context.mMonitorManager = monitorManager;
            return this;
        }

        public VerifyVMContext create() {
            return context;
        }
    }
}
