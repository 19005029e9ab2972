// Stands in for the script host's top-level helpers: array literal `_uA` and number comparison.
@file:JvmName("UTSGlobals")
package io.dcloud.uts

fun <T> _uA(vararg items: T): MutableList<T> = items.toMutableList()

operator fun Number.compareTo(other: Number): Int = this.toDouble().compareTo(other.toDouble())
