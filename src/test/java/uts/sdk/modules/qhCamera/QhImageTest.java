package uts.sdk.modules.qhCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static uts.sdk.modules.qhCamera.QhCameraTest.await;
import static uts.sdk.modules.qhCamera.QhCameraTest.jpeg;

import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QhImageTest {

  private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
  private final List<Object> prepared = new ArrayList<>();

  private void prepare(File source) throws InterruptedException {
    QhCapturedPhotoProcessor.INSTANCE.prepare(source,
        (file, width, height) -> prepared.add(List.of(file, width, height)) ? Unit.INSTANCE : Unit.INSTANCE,
        (code, message) -> prepared.add(code) ? Unit.INSTANCE : Unit.INSTANCE);
    await(() -> !prepared.isEmpty());
  }

  private static File orient(File file, int orientation) throws IOException {
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
    exif.saveAttributes();
    return file;
  }

  @Test
  public void uprightSmallPhotoIsKept() throws Exception {
    File source = orient(jpeg(new File(dir, "upright.jpg"), 30, 20), ExifInterface.ORIENTATION_NORMAL);
    prepare(source);
    assertEquals(List.of(source, 30, 20), prepared.get(0));
  }

  @Test
  public void rotatedOrTooLargePhotoIsRewritten() throws Exception {
    File rotated = orient(jpeg(new File(dir, "rotated.jpg"), 30, 20), ExifInterface.ORIENTATION_ROTATE_90);
    prepare(rotated);
    List<?> result = (List<?>) prepared.get(0);
    File file = (File) result.get(0);
    assertNotEquals(rotated, file);
    assertFalse(rotated.exists());
    assertEquals(List.of(20, 30), result.subList(1, 3));
    assertNotEquals(ExifInterface.ORIENTATION_ROTATE_90, QhImageFile.INSTANCE.readOrientation(file));

    prepared.clear();
    prepare(jpeg(new File(dir, "wide.jpg"), 8192, 4));
    result = (List<?>) prepared.get(0);
    assertEquals(List.of(4096, 2), result.subList(1, 3));
    assertEquals(List.of(4096, 2), List.of(QhImageFile.INSTANCE.readOrientedSize((File) result.get(0)).getFirst(),
        QhImageFile.INSTANCE.readOrientedSize((File) result.get(0)).getSecond()));
  }

  @Test
  public void unreadablePhotoFails() throws Exception {
    File broken = new File(dir, "broken.jpg");
    Files.write(broken.toPath(), new byte[] {1, 2, 3});
    prepare(broken);
    assertEquals("image-process-failed", prepared.get(0));
  }

  @Test
  public void imageFileKeepsItsLimits() throws IOException {
    Bitmap small = Bitmap.createBitmap(4096, 1, Bitmap.Config.ARGB_8888);
    assertSame(small, QhImageFile.INSTANCE.scaleDown(small, QhImageFile.MAX_LONG_EDGE));

    // Noise does not compress: even at the lowest quality the file stays above the limit.
    int[] pixels = new int[2400 * 2400];
    Random random = new Random(1);
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
    Bitmap noise = Bitmap.createBitmap(pixels, 2400, 2400, Bitmap.Config.ARGB_8888);
    File output = new File(dir, "noise.jpg");
    assertThrows(IllegalStateException.class, () -> QhImageFile.INSTANCE.writeJpegWithinLimit(noise, output, 90));
    assertFalse(output.exists());

    File fitting = new File(dir, "fitting.jpg");
    QhImageFile.INSTANCE.writeJpegWithinLimit(small, fitting, 90);
    assertTrue(fitting.length() > 0 && fitting.length() <= QhImageFile.MAX_FILE_BYTES);
  }
}
