package uts.sdk.modules.qhCamera

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import java.io.File

/**
 * Camera preview on android.hardware.Camera: opens the front or back camera, applies the flash
 * mode, takes photos into cacheDir/qh-camera and hands them to QhCapturedPhotoProcessor.
 */
class QhCameraView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    private var camera: Camera? = null
    private var surfaceReady = false
    private var devicePosition = "back"
    private var flashMode = "off"
    private var readyListener: (() -> Unit)? = null
    private var photoListener: ((path: String, width: Int, height: Int, size: Long) -> Unit)? = null
    private var errorListener: ((code: String, message: String) -> Unit)? = null

    init {
        holder.addCallback(this)
    }

    fun setReadyListener(listener: () -> Unit) {
        readyListener = listener
    }

    fun setPhotoListener(listener: (path: String, width: Int, height: Int, size: Long) -> Unit) {
        photoListener = listener
    }

    fun setErrorListener(listener: (code: String, message: String) -> Unit) {
        errorListener = listener
    }

    /** "back" or "front"; an open camera is closed and the other one opened. */
    fun setDevicePosition(position: String) {
        if (position == devicePosition) return
        devicePosition = position
        // With no camera open, only the position is stored for the next start.
        if (camera != null) {
            release()
            start()
        }
    }

    /** "off", "on", "auto" or "torch"; applied when the camera supports it. */
    fun setFlashMode(mode: String) {
        flashMode = mode
        camera?.let { applyFlashMode(it) }
    }

    /** Opens the camera facing devicePosition, then reports ready, or an error when none opens. */
    fun start() {
        val facing = if (devicePosition == "front") Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // getCameraInfo fills info for each id tried, so after a match info describes the chosen
        // camera. With no match cameraId is null and an error is reported.
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        }
        val opened = try {
            cameraId?.let { Camera.open(it) }
        } catch (error: RuntimeException) {
            null
        }
        if (opened == null) {
            errorListener?.invoke("camera-unavailable", "无法打开相机")
            return
        }
        camera = opened
        // The preview follows the screen, the JPEG carries the same turn in its EXIF orientation.
        val degrees = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation * 90
        val front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        // The front camera's preview is mirrored, hence its own formula. Back, orientation 90,
        // screen 0: 90. Front, orientation 270, screen 90: (360 - 0) % 360 = 0.
        opened.setDisplayOrientation(if (front) (360 - (info.orientation + degrees) % 360) % 360 else (info.orientation - degrees + 360) % 360)
        val parameters = opened.parameters
        // Back, orientation 90, screen 90: 180. Front, orientation 270, screen 0: 270.
        parameters.setRotation(if (front) (info.orientation - degrees + 360) % 360 else (info.orientation + degrees) % 360)
        opened.parameters = parameters
        applyFlashMode(opened)
        // Without a surface yet, the preview starts in surfaceCreated.
        if (surfaceReady) startPreview(opened)
        // Ready is reported even when the preview has not started yet.
        readyListener?.invoke()
    }

    /** Takes a JPEG, writes it to a file and hands it to QhCapturedPhotoProcessor. */
    fun takePhoto() {
        val current = camera
        if (current == null) {
            errorListener?.invoke("camera-not-ready", "相机尚未初始化")
            return
        }
        try {
            current.takePicture(null, null) { data, _ ->
                // Taking a picture stops the preview; it resumes for the next shot.
                if (surfaceReady && camera === current) startPreview(current)
                val photoFile = try {
                    // createTempFile gives each shot its own name. A missing folder or a failed
                    // write ends up in the catch below.
                    val directory = File(context.cacheDir, "qh-camera").apply { mkdirs() }
                    File.createTempFile("photo_", ".jpg", directory).apply { writeBytes(data) }
                } catch (error: Exception) {
                    errorListener?.invoke("photo-save-failed", error.message ?: "照片保存失败")
                    return@takePicture
                }
                QhCapturedPhotoProcessor.prepare(
                    photoFile,
                    { file, width, height -> photoListener?.invoke(file.absolutePath, width, height, file.length()) },
                    { code, message -> errorListener?.invoke(code, message) }
                )
            }
        } catch (error: RuntimeException) {
            errorListener?.invoke("take-photo-failed", error.message ?: "拍照失败")
        }
    }

    /** Focuses on the view point (x, y): a focus area around it, then auto-focus. */
    fun focus(x: Double, y: Double) {
        val current = camera
        if (current == null) {
            errorListener?.invoke("camera-not-ready", "相机尚未初始化")
            return
        }
        // Only points past the view's size are rejected; the scaling below clamps the rest.
        if (x > width || y > height) {
            errorListener?.invoke("invalid-argument", "对焦坐标超出预览范围")
            return
        }
        try {
            val parameters = current.parameters
            if (parameters.maxNumFocusAreas > 0) {
                // Camera areas run from -1000 to 1000 across the preview; the area is 200 wide.
                val centerX = (x / width * 2000 - 1000).toInt().coerceIn(-900, 900)
                val centerY = (y / height * 2000 - 1000).toInt().coerceIn(-900, 900)
                val area = Rect(centerX - 100, centerY - 100, centerX + 100, centerY + 100)
                // 1000 is the highest area weight.
                parameters.focusAreas = listOf(Camera.Area(area, 1000))
            }
            if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
            current.parameters = parameters
            // Any focus still running is cancelled before the new one starts.
            current.cancelAutoFocus()
            current.autoFocus { success, _ ->
                if (!success) errorListener?.invoke("focus-failed", "对焦失败")
            }
        } catch (error: RuntimeException) {
            errorListener?.invoke("focus-failed", error.message ?: "对焦失败")
        }
    }

    /** Stops the preview and releases the camera. */
    fun release() {
        camera?.let {
            // The preview is stopped before the camera is released.
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        // The camera may have opened before the surface existed.
        camera?.let { startPreview(it) }
    }

    /**
     * A size change does not restart the preview.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        // The camera stays open, so surfaceCreated can restart its preview.
        camera?.stopPreview()
    }

    private fun startPreview(current: Camera) {
        try {
            current.setPreviewDisplay(holder)
            current.startPreview()
        } catch (error: Exception) {
            errorListener?.invoke("preview-failed", error.message ?: "相机预览失败")
        }
    }

    private fun applyFlashMode(current: Camera) {
        val parameters = current.parameters
        // supportedFlashModes is null on a camera without flash; then no mode is set.
        if (parameters.supportedFlashModes?.contains(flashMode) == true) {
            parameters.flashMode = flashMode
            current.parameters = parameters
        }
    }
}
