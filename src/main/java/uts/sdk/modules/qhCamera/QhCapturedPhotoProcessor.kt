/*
 * Takes a photo file from the camera and, on a background thread, either returns it untouched or
 * rewrites it beside the original as an upright JPEG within the size limits. The result is
 * reported on the main thread. Reading, decoding, scaling and writing all go through QhImageFile.
 * Both callbacks are posted through the main-looper handler, so the caller never runs on the
 * worker thread.
 */
package uts.sdk.modules.qhCamera

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.util.concurrent.Executors

/**
 * @description 拍照完成后统一处理相机输出图片，返回方向矫正且不超限的图片。
 */
internal object QhCapturedPhotoProcessor {

	/**
	 * A single worker thread, so photos handed to prepare in a row are processed one after
	 * another, in order.
	 */
	private val executor = Executors.newSingleThreadExecutor()
	private val mainHandler = Handler(Looper.getMainLooper())

	/**
	 * @description 校正方向、压缩到体积上限，并返回主线程可用的待处理文件。
	 * @param sourceFile 相机返回的原始照片。
	 * @param success 处理成功回调，file 是新生成或原样复用的文件。
	 * @param fail 处理失败回调。
	 */
	fun prepare(
		sourceFile: File,
		success: (file: File, width: Int, height: Int) -> Unit,
		fail: (code: String, message: String) -> Unit
	) {
		executor.execute {
			var originalBitmap: Bitmap? = null
			var workingBitmap: Bitmap? = null

			try {
				val originalSize = QhImageFile.readOrientedSize(sourceFile)
				val orientation = QhImageFile.readOrientation(sourceFile)
				val longEdge = maxOf(originalSize.first, originalSize.second)
				val fileTooLarge = sourceFile.length() > QhImageFile.MAX_FILE_BYTES
				val dimensionsTooLarge = longEdge > QhImageFile.MAX_LONG_EDGE
				// Fast path: an upright photo with a long edge of at most 4096 and a size of at
				// most 4,800,000 bytes is returned as is, without decoding a Bitmap.
				if (orientation == ExifInterface.ORIENTATION_NORMAL && !dimensionsTooLarge && !fileTooLarge) {
					mainHandler.post {
						success(sourceFile, originalSize.first, originalSize.second)
					}
					return@execute
				}

				originalBitmap = QhImageFile.decodeOrientedBitmap(sourceFile)
				workingBitmap = QhImageFile.scaleDown(originalBitmap)

				val outputDirectory = sourceFile.parentFile
					?: throw IllegalStateException("无法读取相机临时目录")
				val preparedFile = File.createTempFile("prepared_", ".jpg", outputDirectory)
				QhImageFile.writeJpegWithinLimit(workingBitmap, preparedFile, 90)

				// The size is read into locals now because the posted lambda runs later on the
				// main thread, after finally has recycled the bitmaps.
				val width = workingBitmap.width
				val height = workingBitmap.height
				// The camera original is removed only after the prepared file is fully written, so
				// if any step above throws, the original is kept.
				sourceFile.delete()
				mainHandler.post { success(preparedFile, width, height) }
			} catch (error: OutOfMemoryError) {
				postFailure(fail, "image-too-large", "照片过大，设备内存不足，无法处理")
			} catch (error: Exception) {
				postFailure(fail, "image-process-failed", error.message ?: "照片处理失败")
			} finally {
				// scaleDown returns its input when no scaling is needed, so both variables may
				// point to one Bitmap. The identity check leaves that Bitmap to the next check,
				// which recycles it once.
				if (workingBitmap != null && workingBitmap !== originalBitmap && !workingBitmap.isRecycled) {
					workingBitmap.recycle()
				}
				if (originalBitmap != null && !originalBitmap.isRecycled) {
					originalBitmap.recycle()
				}
			}
		}
	}

	/**
	 * @description 把失败重新投递到主线程。
	 * @param fail 失败回调。
	 * @param code 错误码。
	 * @param message 错误说明。
	 */
	private fun postFailure(fail: (code: String, message: String) -> Unit, code: String, message: String) {
		mainHandler.post { fail(code, message) }
	}

}
