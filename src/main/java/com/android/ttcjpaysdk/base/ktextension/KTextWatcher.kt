/*
 * A TextWatcher whose three callbacks are all empty, so an instance observes edits without
 * reacting to them or changing the text.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.text.Editable
import android.text.TextWatcher

/**
 * The watcher that textWatcher { } configures and registers.
 */
class KTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
