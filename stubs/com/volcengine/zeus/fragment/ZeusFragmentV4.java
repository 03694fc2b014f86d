// Stand-in for the plug-in framework's support-fragment base class (com.volcengine.zeus): in one process a plug-in
// fragment is a plain support Fragment.
package com.volcengine.zeus.fragment;

import jaldalix.android.support.v4.app.Fragment;

public class ZeusFragmentV4 extends Fragment {
}
