/*
 * Empty BackKeyHost subclass that WebViewService launches for pages not opened transparently.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import sdk.optional.union.BackKeyHost

class ByteWebActivity : BackKeyHost() {
}
