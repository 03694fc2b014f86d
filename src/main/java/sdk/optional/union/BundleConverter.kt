/*
 * Copies a string-keyed map into a Bundle, keeping the six basic value types; a null map gives an
 * empty Bundle.
 */
package sdk.optional.union

import android.os.Bundle

/**
 * Bundle Converter Utility
 * Converts Map<String, Any?> to Bundle
 */
object BundleConverter {
    fun Map<String, Any?>?.toBundle(): Bundle {
        val bundle = Bundle()

        if (this != null) {
            for (entry in this.entries) {
                val key = entry.key
                val value = entry.value
                // Null values are skipped, so their key is absent from the Bundle rather than
                // stored as null.
                if (value != null) {
                    // Other types are not dropped; a Short, for example, is stored as text naming
                    // java.lang.Short.
                    when {
                        value is Boolean -> bundle.putBoolean(key, value)
                        value is String -> bundle.putString(key, value)
                        value is Int -> bundle.putInt(key, value)
                        value is Long -> bundle.putLong(key, value)
                        value is Double -> bundle.putDouble(key, value)
                        value is Float -> bundle.putFloat(key, value)
                        else -> bundle.putString(key, "Type not supported: ${value::class.java.name}")
                    }
                }
            }
        }

        return bundle
    }
}
