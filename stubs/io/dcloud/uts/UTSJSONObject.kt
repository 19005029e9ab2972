// Stands in for the script host's JSON object handed to plug-in methods: a key/value store.
package io.dcloud.uts

open class UTSJSONObject {
    private val values = LinkedHashMap<String, Any?>()

    operator fun set(key: String, value: Any?) {
        values[key] = value
    }

    /** The value under key if it is a number, a numeric string parsed, otherwise null. */
    fun getNumber(key: String): Number? = when (val value = values[key]) {
        is Number -> value
        is String -> value.toDoubleOrNull()
        else -> null
    }
}
