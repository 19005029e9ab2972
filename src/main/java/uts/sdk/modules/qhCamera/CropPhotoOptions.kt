/*
 * Typed options for a photo crop: the source path, the crop rectangle, an optional output quality,
 * and callbacks for the cropped photo or a crop error.
 */
package uts.sdk.modules.qhCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CropPhotoOptions(
    @JsonNotNull
    var sourcePath: String,
    @JsonNotNull
    var left: Number,
    @JsonNotNull
    var top: Number,
    @JsonNotNull
    var width: Number,
    @JsonNotNull
    var height: Number,
    var quality: Number? = null,
    var success: ((result: QhCameraPhoto) -> Unit)? = null,
    var fail: ((error: CropPhotoError) -> Unit)? = null,
) : UTSObject()
