// Stands in for the script host's number boxing: script numbers are doubles.
package io.dcloud.uts

object UTSNumber {
    @JvmStatic
    fun from(value: Number): Number = value.toDouble()
}
