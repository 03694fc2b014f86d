package sdk.optional.union

/** Told when the screen leaves the orientation a page started in, and when it comes back. */
interface OrientationCallback {
    fun onStateChanged()

    fun onStateRestored()
}
