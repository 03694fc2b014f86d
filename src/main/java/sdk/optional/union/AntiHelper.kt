/*
 * Contract for helpers that inspect intents and may wrap service connections.
 */
package sdk.optional.union

import android.content.Context
import android.content.Intent

interface AntiHelper {
    fun wrapServiceConnection(intent: Intent?, conn: Any?) : Any?

    fun handleIntent(context: Context, intent: Intent?)
}
