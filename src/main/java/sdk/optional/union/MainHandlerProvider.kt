/*
 * Supplies a new Handler bound to the main Looper each time its one shared instance is invoked.
 */
package sdk.optional.union

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider private constructor() : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }

    companion object {
        val instance = MainHandlerProvider()
    }
}
