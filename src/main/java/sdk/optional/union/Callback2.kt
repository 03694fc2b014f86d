/*
 * Declares a one-method callback, onComplete, that takes no arguments and returns nothing.
 */
package sdk.optional.union

interface Callback2 {

    fun onComplete()
}
