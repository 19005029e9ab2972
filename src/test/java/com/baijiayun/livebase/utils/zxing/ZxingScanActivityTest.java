/*
 * Drives the QR scanner screen under Robolectric with native graphics. png renders a 240 by 240
 * image into the activity's cache directory, with a ZXing QR code drawn on it when it is given
 * text. pick taps the album button, checks that a GET_CONTENT request went out, and feeds the
 * file's Uri back as the picker result. A readable code must finish the activity with RESULT_OK
 * and the text in the "qrCode" extra. A blank image must leave the activity open and show the
 * error toast.
 */
package com.baijiayun.livebase.utils.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.baijiayun.livebase.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingScanActivityTest {

    /** A white PNG with the QR code of text drawn on it, or plain white when text is null. */
    private static File png(Activity activity, String text) throws Exception {
        // A fresh ARGB_8888 bitmap is transparent, so erasing it to white makes every pixel that
        // is not set black a light pixel rather than a transparent one.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix has the same 240 by 240 size as the bitmap, so each bit maps to exactly
            // one pixel and the two loops cover it completely.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++)
                for (int y = 0; y < 240; y++)
                    if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        // Concatenating a null text gives "qr-null.png", so the blank image and the coded image
        // get different file names.
        File file = new File(activity.getCacheDir(), "qr-" + text + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scanner, taps the album button and picks the file through the system picker. */
    private static ShadowActivity pick(Activity activity, File file) {
        activity.findViewById(R.id.img_iv).performClick();
        // Idling the main looper runs whatever the click posted before the started activity is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivityForResult consumes the recorded start, so each call to pick
        // expects exactly one new request.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Passing the request intent back lets the shadow match the result to that request and
        // deliver it as if the picker had returned the file.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A second idle runs the decoding and any toast or finish that the result posted, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return shadow;
    }

    @Test
    public void pickedImageWithQrCodeFinishesWithText() throws Exception {
        Activity activity = Robolectric.buildActivity(ZxingScanActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.zxing_viewfinder_view) instanceof CustomViewfinderView);
        ShadowActivity shadow = pick(activity, png(activity, "receiver-42"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("receiver-42", shadow.getResultIntent().getStringExtra("qrCode"));
    }

    @Test
    public void pickedImageWithoutQrCodeShowsToast() throws Exception {
        Activity activity = Robolectric.buildActivity(ZxingScanActivity.class).setup().get();
        pick(activity, png(activity, null));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.bjy_base_qr_code_error), ShadowToast.getTextOfLatestToast());
    }
}
