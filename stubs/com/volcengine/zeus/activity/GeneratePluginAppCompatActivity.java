// Stand-in for the plug-in framework's AppCompat activity base class (com.volcengine.zeus): in one process a plug-in
// activity is a plain AppCompatActivity, and its plug-in package is the app's own.
package com.volcengine.zeus.activity;

import jaldalix.android.support.v7.app.AppCompatActivity;

public class GeneratePluginAppCompatActivity extends AppCompatActivity {

    public String getPluginPkgName() {
        return getPackageName();
    }
}
