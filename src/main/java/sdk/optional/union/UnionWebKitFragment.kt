package sdk.optional.union

/**
 * Holds the callback a web page's keyboard watcher (KeyboardVisibilityListener) reports to; the web-kit page itself
 * is not in the tree.
 */
class UnionWebKitFragment private constructor() {
    interface OrientationCallback {
        fun onKeyboardShown()

        fun onKeyboardHidden()
    }
}
