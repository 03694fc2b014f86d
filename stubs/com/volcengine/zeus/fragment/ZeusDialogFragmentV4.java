// Stand-in for the plug-in framework's support dialog-fragment base class (com.volcengine.zeus): in one process a
// plug-in dialog fragment is a plain support DialogFragment.
package com.volcengine.zeus.fragment;

import jaldalix.android.support.v4.app.DialogFragment;

public class ZeusDialogFragmentV4 extends DialogFragment {
}
