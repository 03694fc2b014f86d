package com.android.ttcjpaysdk.base.ui.interfaces;

/** Ends a page from a server error dialog with the pay result code its button stands for. */
public interface CJPayErrorDialogClickListener {
    void closeWithResult(int resultCode);
}
