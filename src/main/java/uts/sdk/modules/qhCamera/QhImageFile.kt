/*
 * Image helpers shared by the capture processor and the cropper. They read the upright dimensions
 * and EXIF orientation without decoding pixels, decode a file into an upright Bitmap, shrink it to
 * a long edge of 4096, and write JPEG under 4,800,000 bytes by stepping the quality down. Callers
 * decode, then scale, then write, and must recycle every Bitmap these methods return.
 */
package uts.sdk.modules.qhCamera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/**
 * @description 集中处理图片解码、EXIF 方向校正、缩放和 JPEG 体积控制。
 */
internal object QhImageFile {

	const val MAX_LONG_EDGE = 4_096
	const val MAX_FILE_BYTES = 4_800_000L

	/**
	 * @description 读取 EXIF 方向后的有效尺寸，避免为判断方向创建 Bitmap。
	 * @param file 原始图片文件。
	 * @return 方向校正后的宽度和高度。
	 */
	fun readOrientedSize(file: File): Pair<Int, Int> {
		val options = BitmapFactory.Options()
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. If
		// BitmapFactory cannot read the file, these values are left non-positive and rejected
		// below.
		options.inJustDecodeBounds = true
		BitmapFactory.decodeFile(file.absolutePath, options)
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw IllegalArgumentException("图片尺寸无效")
		}
		val orientation = ExifInterface(file.absolutePath).getAttributeInt(
			ExifInterface.TAG_ORIENTATION,
			ExifInterface.ORIENTATION_NORMAL
		)
		// These four orientations swap the axes. For example, a 4000x3000 stored image tagged
		// ROTATE_90 is reported as 3000x4000.
		val rotated = orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
			orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
			orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
			orientation == ExifInterface.ORIENTATION_TRANSVERSE
		return if (rotated) {
			Pair(options.outHeight, options.outWidth)
		} else {
			Pair(options.outWidth, options.outHeight)
		}
	}

	/**
	 * @description 读取 EXIF 中保存的方向信息。
	 * @param file 原始图片文件。
	 * @return ExifInterface.ORIENTATION_* 常量。
	 */
	fun readOrientation(file: File): Int {
		return ExifInterface(file.absolutePath).getAttributeInt(
			ExifInterface.TAG_ORIENTATION,
			ExifInterface.ORIENTATION_NORMAL
		)
	}

	/**
	 * @description 解码原始图片，并消费 EXIF Orientation 后返回真实显示方向。
	 * @param file 原始图片文件。
	 * @return 方向正确的 Bitmap。调用方需要负责调用 recycle。
	 */
	fun decodeOrientedBitmap(file: File): Bitmap {
		val original = BitmapFactory.decodeFile(file.absolutePath)
			?: throw IllegalArgumentException("无法解码原始图片")
		val orientation = readOrientation(file)
		val matrix = Matrix()
		// Each orientation maps to a matrix that undoes it, and transpose and transverse combine a
		// quarter turn with a mirror. Normal, undefined or unknown values return the decoded
		// Bitmap untouched.
		when (orientation) {
			ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
			ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
			ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
			ExifInterface.ORIENTATION_TRANSPOSE -> {
				matrix.postRotate(90f)
				matrix.postScale(-1f, 1f)
			}
			ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
			ExifInterface.ORIENTATION_TRANSVERSE -> {
				matrix.postRotate(-90f)
				matrix.postScale(-1f, 1f)
			}
			ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90f)
			else -> return original
		}
		return try {
			Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
		} finally {
			// The source is recycled whether the transformed copy succeeds or throws, so the
			// caller owns only the returned Bitmap.
			original.recycle()
		}
	}

	/**
	 * @description 长边不超过 4096，保持宽高比。
	 * @param bitmap 已方向校正的图片。
	 * @param maxLongEdge 允许的最大长边。
	 * @return 可能缩放后的图片；未超限时返回原图。
	 */
	fun scaleDown(bitmap: Bitmap, maxLongEdge: Int = MAX_LONG_EDGE): Bitmap {
		val longEdge = maxOf(bitmap.width, bitmap.height)
		if (longEdge <= maxLongEdge) {
			return bitmap
		}
		// A single ratio brings the long edge down to the limit. For example, 6000x4000 uses
		// 4096/6000, about 0.683, which gives 4096x2731.
		val ratio = maxLongEdge.toDouble() / longEdge.toDouble()
		val nextWidth = (bitmap.width * ratio).roundToInt()
		val nextHeight = (bitmap.height * ratio).roundToInt()
		return Bitmap.createScaledBitmap(bitmap, nextWidth, nextHeight, true)
	}

	/**
	 * @description 逐步降低 JPEG 质量，使文件不超过 MAX_FILE_BYTES 的体积限制。
	 * @param bitmap 待写入的位图。
	 * @param outputFile 输出文件。
	 * @param initialQuality 初始 JPEG 质量。
	 * @return 写入完成，失败时抛出异常。
	 */
	fun writeJpegWithinLimit(bitmap: Bitmap, outputFile: File, initialQuality: Int) {
		var quality = initialQuality
		while (true) {
			// Each pass overwrites the file instead of appending to it.
			FileOutputStream(outputFile, false).use { stream ->
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
					throw IllegalStateException("图片写入失败")
				}
			}
			// The loop stops once the file fits or the next step would fall below 60. Starting
			// from 90, that means at most seven attempts, from 90 down to 60.
			if (outputFile.length() <= MAX_FILE_BYTES || quality - 5 < 60) {
				break
			}
			quality -= 5
		}
		// A file still over the limit at the last quality tried is deleted before the exception is
		// thrown.
		if (outputFile.length() > MAX_FILE_BYTES) {
			outputFile.delete()
			throw IllegalStateException("图片压缩后仍超过上传大小限制")
		}
	}

}
