package sdk.optional.union

/**
 * The page's visibility hooks (onPageVisible, onPageInvisible, onPageStateChange) as a bridge module of one page.
 */
class NativeHookRecorder : PageVisibilityHandler()
