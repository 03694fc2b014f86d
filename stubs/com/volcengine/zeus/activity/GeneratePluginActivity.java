// Stand-in for the plug-in framework's activity base class (com.volcengine.zeus): in one process a
// plug-in activity is a plain (support) activity.
package com.volcengine.zeus.activity;

import jaldalix.android.support.v4.app.FragmentActivity;

public class GeneratePluginActivity extends FragmentActivity {
    /** The package name of the plug-in this activity belongs to. */
    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }
}
