/*
 * Tests QhCapturedPhotoProcessor.prepare, which passes either a file with its width and height or
 * a failure code to its callbacks. Each outcome is stored in prepared, and the shared await waits
 * for the first one. Photos are built as real JPEGs, with the EXIF orientation set when needed.
 * The last test checks QhImageFile.scaleDown around the long-edge limit.
 */
package uts.sdk.modules.qhCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static uts.sdk.modules.qhCamera.QhCameraTest.await;
import static uts.sdk.modules.qhCamera.QhCameraTest.jpeg;

import android.graphics.Bitmap;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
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

  /**
   * Success is recorded as [file, width, height] and failure as its code alone, so results can be
   * told apart by type.
   */
  private void prepare(File source) throws InterruptedException {
    QhCapturedPhotoProcessor.INSTANCE.prepare(source,
        (file, width, height) -> {
          prepared.add(List.of(file, width, height));
          return Unit.INSTANCE;
        },
        (code, message) -> {
          prepared.add(code);
          return Unit.INSTANCE;
        });
    await(() -> !prepared.isEmpty());
  }

  /**
   * Rewrites the EXIF orientation tag inside the file itself.
   */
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
    // A normally oriented 30×20 photo is passed back as the same file with its own size.
    assertEquals(List.of(source, 30, 20), prepared.get(0));
  }

  @Test
  public void rotatedOrTooLargePhotoIsRewritten() throws Exception {
    // A photo rotated by 90 degrees is rewritten into a new file. The source is deleted, width and
    // height are swapped to 20×30, and the new file no longer carries the rotate-90 tag.
    File rotated = orient(jpeg(new File(dir, "rotated.jpg"), 30, 20), ExifInterface.ORIENTATION_ROTATE_90);
    prepare(rotated);
    List<?> result = (List<?>) prepared.get(0);
    File file = (File) result.get(0);
    assertNotEquals(rotated, file);
    assertFalse(rotated.exists());
    assertEquals(List.of(20, 30), result.subList(1, 3));
    assertNotEquals(ExifInterface.ORIENTATION_ROTATE_90, QhImageFile.INSTANCE.readOrientation(file));

    prepared.clear();
    // An 8192×4 photo comes back as 4096×2, keeping the 2048:1 ratio, and the size read from the
    // file agrees.
    prepare(jpeg(new File(dir, "wide.jpg"), 8192, 4));
    result = (List<?>) prepared.get(0);
    assertEquals(List.of(4096, 2), result.subList(1, 3));
    assertEquals(new Pair<>(4096, 2), QhImageFile.INSTANCE.readOrientedSize((File) result.get(0)));
  }

  @Test
  public void unreadablePhotoFails() throws Exception {
    File broken = new File(dir, "broken.jpg");
    // Three bytes are not a decodable image, so prepare reports image-process-failed.
    Files.write(broken.toPath(), new byte[] {1, 2, 3});
    prepare(broken);
    assertEquals("image-process-failed", prepared.get(0));
  }

  @Test
  public void imageFileScalesOnlyAboveLongEdgeLimit() {
    // A bitmap whose long edge equals the limit is returned as the same instance. One pixel more
    // is scaled so that the long edge is exactly the limit while the width stays 3.
    Bitmap limit = Bitmap.createBitmap(3, QhImageFile.MAX_LONG_EDGE, Bitmap.Config.ARGB_8888);
    assertSame(limit, QhImageFile.INSTANCE.scaleDown(limit, QhImageFile.MAX_LONG_EDGE));
    Bitmap above = Bitmap.createBitmap(3, QhImageFile.MAX_LONG_EDGE + 1, Bitmap.Config.ARGB_8888);
    Bitmap scaled = QhImageFile.INSTANCE.scaleDown(above, QhImageFile.MAX_LONG_EDGE);
    assertEquals(List.of(3, QhImageFile.MAX_LONG_EDGE), List.of(scaled.getWidth(), scaled.getHeight()));
  }
}
