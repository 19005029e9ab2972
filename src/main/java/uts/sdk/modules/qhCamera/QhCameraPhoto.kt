/*
 * Holds a captured photo's path, width, height and size as a UTS object. These are the same fields
 * the "photo" event map carries, each marked @JsonNotNull.
 */
package uts.sdk.modules.qhCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class QhCameraPhoto : UTSObject {
    @JsonNotNull
    var path: String

    @JsonNotNull
    var width: Number

    @JsonNotNull
    var height: Number

    @JsonNotNull
    var size: Number

    constructor(path: String, width: Number, height: Number, size: Number) : super() {
        this.path = path
        this.width = width
        this.height = height
        this.size = size
    }
}
