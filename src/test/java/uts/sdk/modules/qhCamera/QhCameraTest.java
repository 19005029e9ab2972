/*
 * Tests the qhCamera module under Robolectric with native graphics, so real JPEGs are encoded and
 * decoded. Crop and consume calls through IndexKt hand either a QhCameraPhoto or a CropPhotoError
 * to one shared callback, which collects them in results in arrival order. A QhCameraComponent is
 * mounted on the activity's content view, and its event names and detail maps are recorded in
 * parallel lists. A shadow camera replaces takePicture and release, so a chosen JPEG is returned
 * and releases can be counted. The jpeg and await helpers are static and are also used by
 * QhImageTest.
 */
package uts.sdk.modules.qhCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.uts.UTSCallback;
import io.dcloud.uts.UTSJSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The JpegCamera shadow applies to every test here, replacing Robolectric's default camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QhCameraTest.JpegCamera.class)
public class QhCameraTest {

  /** Robolectric's camera, handing takePicture a real JPEG and counting releases. */
  @Implements(Camera.class)
  public static class JpegCamera extends ShadowCamera {
    /**
     * Static, so the value set by one test stays for the later ones. It is empty until a test
     * assigns it.
     */
    public static byte[] jpeg = new byte[0];
    /**
     * Cumulative across tests, so checks compare against a count taken beforehand.
     */
    static int releases;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
      // Delivers the JPEG synchronously with a null camera argument, never calling the shutter or
      // raw callbacks.
      jpegCallback.onPictureTaken(jpeg, null);
    }

    @Implementation
    protected void release() {
      // Keeps the base shadow's release bookkeeping before counting.
      super.release();
      releases++;
    }
  }

  /**
   * Writes a solid blue image of the given size as a JPEG at quality 90 and returns the same file.
   */
  static File jpeg(File file, int width, int height) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /**
   * Polls for up to 500 × 10 ms = 5 s, idling the main looper each round so posted callbacks can
   * run. It fails the test if the condition is still false afterwards.
   */
  static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<Object> results = new ArrayList<>();

  /**
   * The same collector serves as both the success and the fail callback, so each crop adds exactly
   * one result: a photo or an error.
   */
  private CropPhotoOptionsJSONObject crop(String path, int left, int top, int width, int height) {
    CropPhotoOptionsJSONObject options = new CropPhotoOptionsJSONObject();
    options.setSourcePath(path);
    options.setLeft(left);
    options.setTop(top);
    options.setWidth(width);
    options.setHeight(height);
    options.setQuality(80);
    options.setSuccess(callback());
    options.setFail(callback());
    return options;
  }

  private UTSCallback callback() {
    return new UTSCallback() {
      @Override
      public Object invoke(Object... args) {
        // Only the first argument is recorded.
        return results.add(args[0]);
      }
    };
  }

  /**
   * Throws ClassCastException if the result at this index is a photo rather than an error.
   */
  private String code(int index) {
    return ((CropPhotoError) results.get(index)).getCode();
  }

  @Test
  public void cropWritesJpegOfAskedSize() throws Exception {
    // The instance is built on this activity, and the cropped file is then expected under that
    // activity's cache folder.
    new UniSDKInstance(activity);
    File source = jpeg(new File(activity.getCacheDir(), "source.jpg"), 40, 30);
    IndexKt.cropPhotoByJs(crop("file://" + source.getPath(), 5, 5, 20, 10));
    await(() -> results.size() == 1);

    QhCameraPhoto photo = (QhCameraPhoto) results.get(0);
    File cropped = new File(photo.getPath());
    assertEquals(new File(activity.getCacheDir(), "qh-camera"), cropped.getParentFile());
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(cropped.getPath(), bounds);
    assertEquals("image/jpeg", bounds.outMimeType);
    assertEquals(20, bounds.outWidth);
    assertEquals(10, bounds.outHeight);
    // Width and size are reported as doubles, and size equals the written file's length.
    assertEquals(20.0, photo.getWidth());
    assertEquals((double) cropped.length(), photo.getSize());
    assertTrue(source.isFile());
  }

  @Test
  public void cropReportsGivenCodes() throws Exception {
    File source = jpeg(new File(activity.getCacheDir(), "source.jpg"), 40, 30);
    // A zero width and a blank path are rejected synchronously, which is why their codes are read
    // without waiting.
    IndexKt.cropPhotoByJs(crop(source.getPath(), 0, 0, 0, 10));
    IndexKt.cropPhotoByJs(crop(" ", 0, 0, 10, 10));
    assertEquals("invalid-argument", code(0));
    assertEquals("invalid-argument", code(1));

    // A missing file is only detected asynchronously, so the test waits for the third result.
    IndexKt.cropPhotoByJs(crop(source.getPath() + ".missing", 0, 0, 10, 10));
    await(() -> results.size() == 3);
    assertEquals("file-not-found", code(2));

    // Left 30 plus width 20 reaches 50, past the 40-pixel source width, which gives
    // crop-out-of-bounds.
    IndexKt.cropPhotoByJs(crop(source.getPath(), 30, 0, 20, 10));
    await(() -> results.size() == 4);
    assertEquals("crop-out-of-bounds", code(3));
  }

  @Test
  public void consumeTakenPhotoIsNotSupported() {
    TakenPhotoOptionsJSONObject options = new TakenPhotoOptionsJSONObject();
    options.setFail(callback());
    // The failure is reported synchronously through the fail callback.
    IndexKt.consumeTakenPhotoByJs(options);
    assertEquals("not-supported", code(0));
  }

  // The component as the host mounts it.

  private final List<String> events = new ArrayList<>();
  private final List<Map<?, ?>> details = new ArrayList<>();

  /**
   * Registers a back camera as id 0 and a front camera as id 1, then mounts with auto flash.
   * Events from every mount in a test go to the same two lists.
   */
  private QhCameraComponent mount(String position) {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(1, front);
    QhCameraComponent component = new QhCameraComponent(new UniSDKInstance(activity),
        new AbsVContainer<>((ViewGroup) activity.findViewById(android.R.id.content)), new AbsComponentData<>());
    component.setEventListener((name, detail) -> {
      events.add(name);
      details.add((Map<?, ?>) detail);
      return Unit.INSTANCE;
    });
    Map<String, Object> props = new HashMap<>();
    props.put("devicePosition", position);
    props.put("flash", "auto");
    component.mount(props);
    return component;
  }

  @Test
  public void mountIsReadyOnlyWithCameraPermission() {
    shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    mount("back");
    // The first event is an error whose detail carries the permission-denied code.
    assertEquals("permission-denied", details.get(0).get("code"));

    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    mount("front");
    // The error from the denied mount is still in the list, followed by ready from the second
    // mount.
    assertEquals(List.of("error", "ready"), events);
    // A front position opens the front-facing camera, id 1.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
  }

  @Test
  public void takePhotoEmitsPreparedPhoto() throws Exception {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // Every takePicture call now returns a 64×48 JPEG.
    JpegCamera.jpeg = Files.readAllBytes(jpeg(new File(activity.getCacheDir(), "shot.jpg"), 64, 48).toPath());
    QhCameraComponent component = mount("back");
    component.takePhoto();
    // The first event is ready and the second is photo.
    await(() -> events.size() == 2);

    assertEquals("photo", events.get(1));
    Map<?, ?> photo = details.get(1);
    File file = new File((String) photo.get("path"));
    assertEquals(new File(activity.getCacheDir(), "qh-camera"), file.getParentFile());
    assertEquals(64.0, photo.get("width"));
    assertEquals(48.0, photo.get("height"));
    assertEquals((double) file.length(), photo.get("size"));
  }

  @Test
  public void badFocusAndPropsAreInvalidArguments() {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    QhCameraComponent component = mount("back");
    UTSJSONObject point = new UTSJSONObject();
    point.set("x", -1);
    point.set("y", 10);
    // A negative x, an x of 5000 and the props flash "strobe" and devicePosition "side" each
    // produce exactly one error event.
    component.focus(point);
    point.set("x", 5000);
    component.focus(point);
    component.setProps(Map.of("flash", "strobe"));
    component.setProps(Map.of("devicePosition", "side"));
    assertEquals(List.of("ready", "error", "error", "error", "error"), events);
    for (int i = 1; i < 5; i++) {
      assertEquals("invalid-argument", details.get(i).get("code"));
    }
  }

  @Test
  public void unloadReleasesCamera() {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    QhCameraComponent component = mount("back");
    int before = JpegCamera.releases;
    // Unload must release the camera exactly once and clear the component's element.
    component.unload();
    assertEquals(before + 1, JpegCamera.releases);
    assertNull(component.get$el());
  }
}
