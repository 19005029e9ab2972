package uts.sdk.modules.qhCamera

import io.dcloud.uts.UTSObject

/**
 * 对象参数类型（可供 Kotlin / Swift 平台继承使用的类）
 *
 * @UTSJS
 */
open class TakenPhotoOptions (
    /** 成功回调，返回处理完成后的照片。 */
    var success: ((photo: QhCameraPhoto) -> Unit)? = null,
    /** 失败回调。 */
    var fail: ((error: CropPhotoError) -> Unit)? = null
) : UTSObject()
