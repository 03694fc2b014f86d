package sdk.optional.union

/** The bridges every page can call (clipboard, gallery ...). */
object BridgeRegistry {
    fun register(module: Any) {
        BridgeModuleRegistry.registerGlobal(module)
    }
}
