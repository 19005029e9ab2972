// Stands in for the script host's marker of fields that must be present in JSON.
package io.dcloud.uts

@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull
