// Stand-in for the plug-in framework's application base class (com.volcengine.zeus). In one process
// the plug-in's context is the app's own, so this is a plain Application.
package com.volcengine.zeus;

import android.app.Application;

public class ZeusApplication extends Application {
}
