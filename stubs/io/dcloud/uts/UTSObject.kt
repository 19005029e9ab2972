// Stands in for the script host's base class of typed script objects.
package io.dcloud.uts

open class UTSObject
