// Stands in for the script host's Map (insertion-ordered, like the script one).
package io.dcloud.uts

open class Map<K, V> : LinkedHashMap<K, V>()
