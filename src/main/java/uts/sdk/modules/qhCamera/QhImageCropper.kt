/*
 * Cuts a rectangle out of an image file on a background thread and writes it as a new JPEG in the
 * app cache's qh-camera folder, without writing to the source. The path is normalized and the
 * image is decoded upright through QhImageFile. The rectangle is then checked against the upright
 * dimensions, cropped, scaled to the long-edge limit and compressed under the size cap. Every
 * outcome, including early rejections, is posted to the main thread.
 */
package uts.sdk.modules.qhCamera

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.dcloud.uts.UTSAndroid
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * @description 在手机内存中解码原始图片并生成裁剪文件。
 */
internal object QhImageCropper {

	private val executor = Executors.newSingleThreadExecutor()
	private val mainHandler = Handler(Looper.getMainLooper())

	/**
	 * @description 裁剪原始图片，裁剪图和原图互不覆盖。
	 * @param sourcePath 原始图片路径或 file:// 路径。
	 * @param left 裁剪左边距离。
	 * @param top 裁剪上边距离。
	 * @param width 裁剪宽度。
	 * @param height 裁剪高度。
	 * @param quality JPEG 裁剪图质量，仅用于裁剪文件，不改变原图。
	 * @param success 裁剪成功回调。
	 * @param fail 裁剪失败回调。
	 */
	fun crop(
		sourcePath: String,
		left: Double,
		top: Double,
		width: Double,
		height: Double,
		quality: Double,
		success: (path: String, width: Double, height: Double, size: Double) -> Unit,
		fail: (code: String, message: String) -> Unit
	) {
		executor.execute {
			var orientedBitmap: Bitmap? = null
			var croppedBitmap: Bitmap? = null
			try {
				val sourceFile = File(normalizeFilePath(sourcePath))
				if (!sourceFile.isFile) {
					postFailure(fail, "file-not-found", "原始图片不存在")
					return@execute
				}

				orientedBitmap = QhImageFile.decodeOrientedBitmap(sourceFile)
				// Coordinates are in upright-image pixels and are rounded to whole pixels.
				// roundToInt rounds halves up, so a left of 10.5 becomes 11.
				val cropLeft = left.roundToInt()
				val cropTop = top.roundToInt()
				val cropWidth = width.roundToInt()
				val cropHeight = height.roundToInt()
				// The rectangle must lie fully inside the decoded image. On a 3000x4000 bitmap,
				// left 2000 with width 1000 reaches edge 3000 and passes, while width 1001 is
				// rejected.
				if (
					cropLeft < 0 || cropTop < 0 || cropWidth <= 0 || cropHeight <= 0 ||
					cropLeft + cropWidth > orientedBitmap.width ||
					cropTop + cropHeight > orientedBitmap.height
				) {
					postFailure(fail, "crop-out-of-bounds", "裁剪范围超出原始图片")
					return@execute
				}

				val cropBitmap = Bitmap.createBitmap(
					orientedBitmap,
					cropLeft,
					cropTop,
					cropWidth,
					cropHeight
				)
				val scaledBitmap = QhImageFile.scaleDown(cropBitmap)
				// If scaling produced a new Bitmap, the unscaled crop is freed at once. Otherwise
				// the crop itself becomes the result.
				croppedBitmap = if (scaledBitmap != cropBitmap) {
					cropBitmap.recycle()
					scaledBitmap
				} else {
					cropBitmap
				}

				val targetDirectory = UTSAndroid.appContext
					?.let { File(it.cacheDir, "qh-camera") }
					?: throw IllegalStateException("无法获取 App 上下文")
				if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
					throw IllegalStateException("无法创建裁剪临时目录")
				}

				val croppedFile = File.createTempFile("crop_", ".jpg", targetDirectory)
				// The caller's quality is the first attempt. writeJpegWithinLimit lowers it in
				// steps of 5 only while the result stays at 60 or more, so any quality below 65
				// gets exactly one try.
				QhImageFile.writeJpegWithinLimit(croppedBitmap, croppedFile, quality.roundToInt())
				val resultWidth = croppedBitmap.width
				val resultHeight = croppedBitmap.height
				mainHandler.post {
					success(
						croppedFile.absolutePath,
						resultWidth.toDouble(),
						resultHeight.toDouble(),
						croppedFile.length().toDouble()
					)
				}
			} catch (error: OutOfMemoryError) {
				postFailure(fail, "image-too-large", "图片过大，设备内存不足，无法完成裁剪")
			} catch (error: Exception) {
				postFailure(fail, "crop-failed", error.message ?: "图片裁剪失败")
			} finally {
				// The crop can be the very same Bitmap as orientedBitmap, for example when the
				// rectangle covers the whole image. The identity check leaves it to the next
				// check, which recycles it once.
				if (croppedBitmap != null && croppedBitmap !== orientedBitmap && !croppedBitmap.isRecycled) {
					croppedBitmap.recycle()
				}
				if (orientedBitmap != null && !orientedBitmap.isRecycled) {
					orientedBitmap.recycle()
				}
			}
		}
	}

	/**
	 * @description 支持调用方传入 file:// 或普通文件路径。
	 * @param sourcePath 原始路径。
	 * @return 本地文件路径。
	 */
	private fun normalizeFilePath(sourcePath: String): String {
		if (!sourcePath.startsWith("file://")) {
			return sourcePath
		}
		val uri = Uri.parse(sourcePath)
		return uri.path ?: ""
	}

	/**
	 * @description 在主线程返回失败。
	 * @param fail 失败回调。
	 * @param code 错误码。
	 * @param message 错误说明。
	 */
	private fun postFailure(fail: (code: String, message: String) -> Unit, code: String, message: String) {
		mainHandler.post { fail(code, message) }
	}

}
