/*
 * Script-facing form of the crop options; cropPhotoByJs reads every lateinit field, so each must
 * be set first or Kotlin throws UninitializedPropertyAccessException.
 */
package uts.sdk.modules.qhCamera

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class CropPhotoOptionsJSONObject : UTSJSONObject() {
    // 临时图片路径
    lateinit var sourcePath: String

    // 裁剪区域左上角横坐标
    lateinit var left: Number

    // 裁剪区域左上角纵坐标
    lateinit var top: Number

    // 裁剪区域宽度
    lateinit var width: Number

    // 裁剪区域高度
    lateinit var height: Number

    // 图片输出质量（1-100）
    var quality: Number? = null

    // 成功回调
    var success: UTSCallback? = null

    // 失败回调
    var fail: UTSCallback? = null
}
