/*
 * Drives a video player module and a camera component once under Robolectric and prints what each
 * call returns or starts. It first registers a back camera, grants the camera permission and
 * writes a green JPEG that the JpegCamera shadow hands out as its frame. Then it mounts the camera
 * component, focuses, takes a photo, and crops that JPEG through cropPhotoByJs. The field pending
 * is shared between the asynchronous callbacks and idle(). It is set to 1 before each awaited
 * call, and idle() keeps turning the main looper until a callback brings it down. Each start call
 * on the player module is followed by opened(), which takes the activity that call started.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.uniplugin.videoplayer.VideoPlayerModule;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.uts.UTSCallback;
import io.dcloud.uts.UTSJSONObject;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import uts.sdk.modules.qhCamera.CropPhotoError;
import uts.sdk.modules.qhCamera.CropPhotoOptionsJSONObject;
import uts.sdk.modules.qhCamera.IndexKt;
import uts.sdk.modules.qhCamera.QhCameraComponent;
import uts.sdk.modules.qhCamera.QhCameraPhoto;
import uts.sdk.modules.qhCamera.QhCameraTest;

/**
 * The script host's part, once, under Robolectric: calls the player module's methods and mounts
 * the camera component, printing what came back. Not a test; it runs only when named:
 * mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QhCameraTest.JpegCamera.class)
public class Example {

  /**
   * Built through setup(), so the activity is created, started and resumed before run() uses it.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Outstanding results: takePhoto and the crop each set it to 1, and the event listener or a crop
   * callback decrements it.
   */
  private final AtomicInteger pending = new AtomicInteger();

  @Test
  public void run() throws Exception {
    UniSDKInstance instance = new UniSDKInstance(activity);

    System.out.println("== camera component");
    // Camera id 0 is registered as back-facing, so the shadow camera has a camera matching the
    // devicePosition "back" given to mount.
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    // Granted on the application shadow, so permission checks for the camera pass.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    File image = new File(activity.getCacheDir(), "example.jpg");
    // The 64x48 green bitmap is saved at JPEG quality 90 to example.jpg, which is also the crop
    // source further down.
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GREEN);
    try (FileOutputStream out = new FileOutputStream(image)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // The frame Robolectric's camera delivers.
    QhCameraTest.JpegCamera.jpeg = Files.readAllBytes(image.toPath());

    QhCameraComponent camera = new QhCameraComponent(instance,
        new AbsVContainer<>((ViewGroup) activity.findViewById(android.R.id.content)), new AbsComponentData<>());
    // Every event decrements pending, including any sent during mount or setProps; the
    // pending.set(1) before takePhoto resets whatever count those left.
    camera.setEventListener((name, detail) -> {
      System.out.println("event " + name + " " + detail);
      pending.decrementAndGet();
      return Unit.INSTANCE;
    });
    camera.mount(Map.of("devicePosition", "back", "flash", "auto"));
    camera.setProps(Map.of("flash", "torch"));
    // The page lays the preview out.
    shadowOf(Looper.getMainLooper()).idle();
    UTSJSONObject point = new UTSJSONObject();
    point.set("x", 10);
    point.set("y", 10);
    System.out.println("focus " + point.getNumber("x") + "," + point.getNumber("y"));
    camera.focus(point);
    System.out.println("takePhoto");
    // Set just before the call, so the event that follows the photo brings the count to 0 and
    // idle() returns.
    pending.set(1);
    camera.takePhoto();
    idle();

    System.out.println("cropPhotoByJs " + image.getName() + " left 8 top 8 width 32 height 24");
    CropPhotoOptionsJSONObject crop = new CropPhotoOptionsJSONObject();
    crop.setSourcePath(image.getPath());
    // The rectangle 8,8 to 40,32 lies inside the 64x48 source, because 8+32=40 and 8+24=32.
    crop.setLeft(8);
    crop.setTop(8);
    crop.setWidth(32);
    crop.setHeight(24);
    crop.setSuccess(new UTSCallback() {
      @Override
      public Object invoke(Object... args) {
        // The first argument is cast straight to QhCameraPhoto; a different type would throw
        // ClassCastException here.
        QhCameraPhoto photo = (QhCameraPhoto) args[0];
        System.out.println("crop success " + photo.getPath() + " " + photo.getWidth() + "x" + photo.getHeight() + " " + photo.getSize() + " bytes");
        return pending.decrementAndGet();
      }
    });
    crop.setFail(new UTSCallback() {
      @Override
      public Object invoke(Object... args) {
        CropPhotoError error = (CropPhotoError) args[0];
        System.out.println("crop fail " + error.getCode() + " " + error.getMessage());
        return pending.decrementAndGet();
      }
    });
    // Reset to 1, so whichever callback fires, success or fail, ends the wait.
    pending.set(1);
    IndexKt.cropPhotoByJs(crop);
    idle();
    camera.unload();
    System.out.println("unloaded");

    System.out.println("== player module");
    VideoPlayerModule module = new VideoPlayerModule();
    // The SDK instance is assigned to the field directly, so the module opens its screens from
    // this activity.
    module.mUniSDKInstance = instance;
    JSONObject config = new JSONObject();
    // The same config, with screenShot off and session_id "7", goes to every start call below that
    // takes one.
    config.put("screenShot", false);
    config.put("session_id", "7");
    module.startVideo("1001", "video-token", config);
    opened("startVideo");
    module.startVideoWithAlbum("2002", config);
    opened("startVideoWithAlbum");
    module.startLocalVideo("1001", config);
    opened("startLocalVideo");
    module.startPlayback("3003", "room-token", config);
    opened("startPlayback");
    module.startLocalPlayback("3003", "7", config);
    opened("startLocalPlayback");
    // This variant takes no config.
    module.startMixedPlayback("4004", "mixed-token");
    opened("startMixedPlayback");
    module.startMixedPlayback2("4004", "mixed-token", config);
    opened("startMixedPlayback2");
    module.startPlaybackWithAlbum("5005", config);
    opened("startPlaybackWithAlbum");
  }

  /** Runs the main thread's work until every awaited result has come back. */
  private void idle() throws InterruptedException {
    // At most 500 rounds of a 10 ms sleep followed by a looper idle, roughly 5 seconds. It stops
    // early once pending reaches 0 and returns without error on timeout.
    for (int i = 0; i < 500 && pending.get() > 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void opened(String method) {
    // Each call removes the next started intent, so every start call must be paired with exactly
    // one opened(). Null means the call started nothing.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    if (intent == null) {
      System.out.println(method + " -> no screen opened");
      return;
    }
    StringBuilder extras = new StringBuilder();
    // Each extra is printed on its own indented line, serialised as JSON.
    for (String key : intent.getExtras().keySet()) {
      extras.append("\n    ").append(key).append(" = ").append(JSON.toJSONString(intent.getExtras().get(key)));
    }
    System.out.println(method + " -> " + intent.getComponent().getShortClassName() + extras);
  }
}
