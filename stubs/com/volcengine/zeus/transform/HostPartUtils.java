// Stand-in for the plug-in framework's host-part helper (com.volcengine.zeus): in one process a plug-in fragment's
// host activity is simply its own activity.
package com.volcengine.zeus.transform;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

public class HostPartUtils {

    public static FragmentActivity getFragmentActivity(Fragment fragment, String pluginKey) {
        return fragment.getActivity();
    }
}
