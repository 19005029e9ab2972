package com.baijiayun.livebase.utils.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Reads QR codes from image files.
 */
public class ZxingUtils {

    /**
     * Decodes the QR code in the image file at path; null when the file is no image or holds no QR
     * code.
     */
    public static String decodeQrCodeFromBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel on top of the bitmap: a 4000x3000 image needs 12,000,000 ints, 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are copied out, so the bitmap is freed before decoding.
        bitmap.recycle();
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // TRY_HARDER searches more thoroughly at the cost of time. ReaderException covers not
            // found, checksum and format errors.
            return new QRCodeReader().decode(binaryBitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
