/*
 * A Runnable that moves accessibility attention to a title TextView for a PwdBaseWrapper. When
 * run, it wraps the wrapper's context through ZeusTransformUtils. If that wrapped context is
 * non-null and the activity it is cast to has not started finishing, it sends a view-focused
 * accessibility event from the TextView. Because the Activity cast is non-nullable, a context that
 * is not an Activity fails the cast here.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

public class `PwdBaseWrapper$initMiddleTitleView$$inlined$let$lambda$1` internal constructor(
    val view: TextView, val wrapper: PwdBaseWrapper) : Runnable {
  
  public override fun run(): Unit {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            "b7bb573a539915cc924cbbf175d9bd82") != null) {
      return
    }
    // The wrapped context is built twice, once for this null test and once for use below.
    if (ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapper.context, "jaldalix.plugin.union"),
            Context::class.java, "jaldalix.plugin.union") as Context? != null) {
      val context = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(wrapper.context,
          "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context
      // Only announce the title while the hosting activity is still alive
      if (!(ZeusTransformUtils.preCheckCast(context, Activity::class.java, "jaldalix.plugin.union") as Activity)
              .isFinishing) {
        // The TYPE_VIEW_FOCUSED event lets accessibility services treat the title view as focused,
        // so it is the first item they present.
        this.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
      }
    }
    
  }
  
  public companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
