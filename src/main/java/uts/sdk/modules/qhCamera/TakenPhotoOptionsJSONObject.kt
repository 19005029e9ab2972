package uts.sdk.modules.qhCamera

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/**
 * UTSJSONObject 类型
 * 对象参数类型（可供 Kotlin / Swift 平台继承使用的类）
 *
 * @UTSJS
 */
open class TakenPhotoOptionsJSONObject : UTSJSONObject() {
    /** 成功回调，返回处理完成后的照片。 */
    var success: UTSCallback? = null
    /** 失败回调。 */
    var fail: UTSCallback? = null
}
