/*
 * Offers a photo-crop call and a taken-photo call, each in a typed form and in a JSON-object form
 * for script callers. The JSON forms copy the fields into typed options, wrap the script callbacks
 * and call the typed functions. cropPhoto checks the rectangle and quality before handing the work
 * to QhImageCropper, and reports through success or fail. consumeTakenPhoto on this platform only
 * reports a not-supported failure.
 */
package uts.sdk.modules.qhCamera

import io.dcloud.uts.UTSNumber
import io.dcloud.uts.compareTo

val cropPhoto: (CropPhotoOptions) -> Unit = fun(options: CropPhotoOptions) {
    // Missing quality falls back to 90. A blank path, a negative left or top, a zero width or
    // height, or a quality such as 0 or 101 all call fail with invalid-argument and return without
    // cropping.
    val qualityValue = options.quality ?: 90
    if (options.sourcePath.trim().length == 0
        || options.left < 0
        || options.top < 0
        || options.width <= 0
        || options.height <= 0
        || qualityValue < 1
        || qualityValue > 100
    ) {
        options.fail?.invoke(CropPhotoError("invalid-argument", "裁剪路径、矩形范围或图片质量不合法"))
        return
    }

    QhImageCropper.crop(
        options.sourcePath,
        options.left.toDouble(),
        options.top.toDouble(),
        options.width.toDouble(),
        options.height.toDouble(),
        qualityValue.toDouble(),
        { tempFilePath, width, height, size ->
            options.success?.invoke(QhCameraPhoto(tempFilePath, UTSNumber.from(width), UTSNumber.from(height), UTSNumber.from(size)))
        },
        { errorCode, errorMessage ->
            options.fail?.invoke(CropPhotoError(errorCode, errorMessage))
        }
    )
}

/**
 * Always reports a not-supported failure and never calls success.
 */
val consumeTakenPhoto: (TakenPhotoOptions) -> Unit = fun(options: TakenPhotoOptions) {
    options.fail?.invoke(CropPhotoError("not-supported", "Android 通过 photo 事件返回拍照结果"))
}

/**
 * Each success or fail from cropPhoto is passed on to the matching script callback, if one is set.
 */
fun cropPhotoByJs(options: CropPhotoOptionsJSONObject) {
    cropPhoto(
        CropPhotoOptions(
            options.sourcePath,
            options.left,
            options.top,
            options.width,
            options.height,
            options.quality,
            { result ->
                options.success?.invoke(result)
            },
            { error ->
                options.fail?.invoke(error)
            },
        )
    )
}

fun consumeTakenPhotoByJs(options: TakenPhotoOptionsJSONObject) {
    consumeTakenPhoto(
        TakenPhotoOptions(
            { result ->
                options.success?.invoke(result)
            },
            { error ->
                options.fail?.invoke(error)
            },
        )
    )
}
