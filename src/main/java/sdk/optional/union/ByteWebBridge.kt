/*
 * Subclass of AbstractTitleBridge with no members of its own; all its behavior is inherited.
 */
package sdk.optional.union

class ByteWebBridge : AbstractTitleBridge() {


}
