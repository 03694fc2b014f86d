package com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel;

import jaldalix.android.arch.lifecycle.ViewModel;

/**
 * Whether the login page runs in partner-app compatibility mode (login through the partner app's entry page).
 * This host has no partner app, so the mode is off.
 */
public class DouyinCompatibilityViewModel extends ViewModel {
    private boolean compatibilityMode;

    public boolean isCompatibilityMode() {
        return compatibilityMode;
    }

    public void setCompatibilityMode(boolean compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }
}
