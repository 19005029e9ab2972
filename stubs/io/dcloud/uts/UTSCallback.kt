// Stands in for the script host's callback object that carries a script function to native code.
package io.dcloud.uts

abstract class UTSCallback {
    abstract operator fun invoke(vararg args: Any?): Any?
}
