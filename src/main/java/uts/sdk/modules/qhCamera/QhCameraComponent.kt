/*
 * Wraps a QhCameraView as a UTS component. NVLoad builds the view with the current devicePosition
 * and flash, and turns the view's ready, photo and error callbacks into "ready", "photo" and
 * "error" events. NVLoaded starts the camera only when the CAMERA permission is already granted,
 * and NVBeforeUnload releases it. Property setters go through $componentWatchDispatch to $watch
 * callbacks, which check each value, store it and pass it to the view if the view exists.
 * takePhoto and focus can be called from script and report bad input or a missing view as "error"
 * events.
 */
package uts.sdk.modules.qhCamera

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.component.WXComponentProp

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSNumber
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.component.UTSComponent

class QhCameraComponent(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) : UTSComponent<QhCameraView>(instance, parent, componentData) {
    /**
     * Default that NVLoad applies; only a value the watch callback accepts replaces it.
     */
    var devicePosition: String = "back"
    var flash: String = "off"

    override fun NVLoad(): QhCameraView {
        // The non-null assertion throws if no Android context is available when the view is
        // created.
        val context = `$androidContext`!!
        return QhCameraView(context).apply {
            setDevicePosition(this@QhCameraComponent.devicePosition)
            setFlashMode(this@QhCameraComponent.flash)
            setReadyListener {
                `$emit`("ready", Map<String, Any?>())
            }
            // Each number is turned into a Double and wrapped as UTSNumber, so a width of 4000 is
            // emitted as 4000.0.
            setPhotoListener { path, width, height, size ->
                val map = Map<String, Any?>()
                map.set("path", path)
                map.set("width", UTSNumber.from(width.toDouble()))
                map.set("height", UTSNumber.from(height.toDouble()))
                map.set("size", UTSNumber.from(size.toDouble()))
                `$emit`("photo", map)
            }
            setErrorListener { code, message -> emitCameraError(code, message) }
        }
    }

    override fun NVLoaded() {
        val activity = UTSAndroid.getUniActivity()
        if (activity == null) {
            emitCameraError("activity-unavailable", "无法获取当前 App 页面")
            return
        }
        // Permission is only checked here, not requested. When it is missing, an error event is
        // emitted and start is never called.
        if (UTSAndroid.checkSystemPermissionGranted(activity, _uA("android.permission.CAMERA"))) {
            this.`$el`?.start()
        } else {
            emitCameraError("permission-denied", "相机权限未开启，请返回后重新进入拍照，或从相册选择图片")
        }
    }

    override fun NVBeforeUnload() {
        // The safe call skips release when no view was ever created.
        this.`$el`?.release()
    }

    @JSMethod(uiThread = false)
    fun takePhoto() {
        if (this.`$el` == null) {
            emitCameraError("camera-not-ready", "相机尚未初始化")
            return
        }
        this.`$el`!!.takePhoto()
    }

    @JSMethod(uiThread = false)
    fun focus(options: UTSJSONObject) {
        val x = options.getNumber("x")
        val y = options.getNumber("y")
        // The null check runs before the comparisons. A missing y or an x of -1 emits
        // invalid-argument and returns, while 0 is accepted.
        if (x == null || y == null || x < 0 || y < 0) {
            emitCameraError("invalid-argument", "对焦坐标必须是非负数")
            return
        }
        if (this.`$el` == null) {
            emitCameraError("camera-not-ready", "相机尚未初始化")
            return
        }
        this.`$el`!!.focus(x.toDouble(), y.toDouble())
    }

    /**
     * Shared error path. Each check in this class reports through this method as an "error" event
     * carrying code and message, instead of throwing.
     */
    fun emitCameraError(code: String, message: String) {
        val map = Map<String, Any?>()
        map.set("code", code)
        map.set("message", message)
        `$emit`("error", map)
    }

    override fun `$init`() {
        `$watch`("devicePosition", { position: String ->
            // Invalid values are reported and neither stored nor applied; only valid ones reach
            // the view, now or when NVLoad creates it.
            if (position != "back" && position != "front") {
                emitCameraError("invalid-argument", "device-position 仅支持 back 或 front")
            } else {
                this.devicePosition = position
                this.`$el`?.setDevicePosition(position)
            }
        })
        // Same pattern as devicePosition, with four accepted modes. Any other mode is reported and
        // leaves the stored flash unchanged.
        `$watch`("flash", { mode: String ->
            if (mode != "off" && mode != "on" && mode != "auto" && mode != "torch") {
                emitCameraError("invalid-argument", "flash 仅支持 off、on、auto 或 torch")
            } else {
                this.flash = mode
                this.`$el`?.setFlashMode(mode)
            }
        })
    }

    @WXComponentProp(name = "devicePosition")
    fun componentSetDevicePosition(value: String) {
        // Dispatch triggers the matching $watch callback, where validation happens and a valid
        // value is stored.
        `$componentWatchDispatch`("devicePosition", value)
    }

    @WXComponentProp(name = "flash")
    fun componentSetFlash(value: String) {
        // Goes through the same dispatch route, so validation happens in the flash watch callback.
        `$componentWatchDispatch`("flash", value)
    }
}
