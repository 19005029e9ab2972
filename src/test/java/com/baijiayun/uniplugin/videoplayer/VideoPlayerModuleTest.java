/*
 * Tests the plugin module that starts the player screens. setUp gives the module a host activity
 * and parses an empty config. Each test calls one start method, then open takes the intent the
 * host started, checks its target screen, builds that activity from it, and advances the main
 * looper two seconds. engine reads the player from the screen's video view and checks that it is
 * playing at position 2. writeTasks lays out download records and their side files so that local
 * entries can find them. Other tests cover the screenshot, recording and definition switches and
 * the Wi-Fi tip.
 */
package com.baijiayun.uniplugin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.ScreenRecordDetector;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerModuleTest {

  private Activity host;
  private VideoPlayerModule module;

  @Before
  public void setUp() {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    module = new VideoPlayerModule();
    // The module reaches the host through mUniSDKInstance, so this is set before any start method
    // runs.
    module.mUniSDKInstance = new UniSDKInstance(host);
    // Every test starts from a module that has already parsed an empty config.
    module.parseVideoConfigJson(new JSONObject());
  }

  /** The screen the module started, created; its engine after two seconds of play. */
  private Activity open(Class<?> screen) {
    // getNextStartedActivity consumes the recorded intent, so each open expects one new start
    // since the previous one, and a null result elsewhere means nothing was started.
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    // The raw Class cast lets this one helper build either screen type.
    Activity activity = (Activity) Robolectric.buildActivity((Class) screen, intent).setup().get();
    // Two seconds of looper time let playback advance; engine then expects the current position to
    // be 2.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    return activity;
  }

  private BJYVideoPlayerImpl engine(Activity screen) {
    // The playback room screen and the plain video screen keep their video views under different
    // ids.
    BJYVideoView view = screen.findViewById(screen instanceof PBRoomActivity ? R.id.pb_bjy_videoview : R.id.bjyvideoview);
    BJYVideoPlayerImpl player = (BJYVideoPlayerImpl) view.getPlayer();
    assertTrue(player.isPlaying());
    assertEquals(2, player.getCurrentPosition());
    return player;
  }

  private void write(String name, String json) throws Exception {
    // The records go into a download folder under the app's files directory, which is where the
    // local entries in these tests find them.
    File dir = new File(host.getFilesDir(), "download");
    dir.mkdirs();
    try (FileWriter writer = new FileWriter(new File(dir, name))) {
      writer.write(json);
    }
  }

  private void writeTasks() throws Exception {
    // This writes two tasks. The first is a video with id 5, name Lesson, target v5 and duration
    // 60. The second is a room task for room 21 and session 4, with video duration 90 and a signal
    // part whose target is s21.
    write("download_tasks.json", "[{video:{videoId:5,videoName:'Lesson',targetName:'v5',videoDuration:60}},"
        + "{video:{roomId:21,sessionId:4,targetName:'r21',videoDuration:90},signal:{roomId:21,sessionId:4,targetName:'s21'}}]");
    // Side files are named after a task's targetName: keyframes for v5, and outline and chat for
    // s21. The single chat entry is why the room later holds one chat message.
    write("v5.keyframe.json", "{enable_jump:true,list:[{time_offset:'00:00:10',description:'a'}]}");
    write("s21.outline.json", "[{type:1,doc_id:'d',title:'p1',offset_timestamp_ms:1000}]");
    write("s21.chat.json", "[{from:'t',content:'hi'}]");
  }

  @Test
  public void startVideoPlaysTheIdWithTheToken() {
    module.startVideo("42", "tok", JSON.parseObject("{title:'Maths'}"));
    Activity screen = open(VideoPlayActivity.class);
    BJYVideoPlayerImpl player = engine(screen);
    assertEquals(42, player.getVideoId());
    assertEquals("tok", player.getToken());
    assertEquals("Maths", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_title)).getText().toString());
    assertEquals("00:02", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_curr_time)).getText().toString());
  }

  @Test
  public void startVideoWithAlbumPlaysTheAlbum() {
    module.startVideoWithAlbum("7", new JSONObject());
    assertEquals("7", engine(open(VideoPlayActivity.class)).getAlbumId());
  }

  @Test
  public void startLocalVideoPlaysTheDownloadedTaskOrReturns() throws Exception {
    writeTasks();
    // No task has video id 999, so the module starts nothing.
    module.startLocalVideo("999", new JSONObject());
    assertNull(shadowOf(host).getNextStartedActivity());

    module.startLocalVideo("5", new JSONObject());
    Activity screen = open(VideoPlayActivity.class);
    BJYVideoPlayerImpl player = engine(screen);
    assertEquals(5, player.getDownloadModel().videoId);
    // A duration of 60 and the title Lesson come from the task's videoDuration and videoName.
    assertEquals(60, player.getDuration());
    assertEquals("Lesson", ((TextView) screen.findViewById(R.id.cover_player_controller_text_view_title)).getText().toString());
  }

  @Test
  public void entriesWithoutAConfigOpenTheirScreens() throws Exception {
    writeTasks();
    // Each entry is given a null config to show that it still opens its screen.
    module.startVideo("42", "tok", null);
    assertEquals(42, engine(open(VideoPlayActivity.class)).getVideoId());
    module.startVideoWithAlbum("7", null);
    assertEquals("7", engine(open(VideoPlayActivity.class)).getAlbumId());
    module.startLocalVideo("5", null);
    assertEquals(5, engine(open(VideoPlayActivity.class)).getDownloadModel().videoId);
  }

  @Test
  public void startPlaybackEntersTheRoom() {
    // session_id '3' and clipedVersion 2 from the config become the room's session id 3 and
    // version 2.
    module.startPlayback("11", "tok", JSON.parseObject("{session_id:'3',clipedVersion:2}"));
    BJYVideoPlayerImpl player = engine(open(PBRoomActivity.class));
    assertEquals(11, player.getRoom().getRoomId());
    assertEquals(3, player.getRoom().getSessionId());
    assertEquals(2, player.getRoom().getVersion());
    assertEquals("tok", player.getRoom().getToken());
  }

  @Test
  public void startLocalPlaybackPlaysTheRoomTaskOrReturns() throws Exception {
    writeTasks();
    // Room 21 has only session 4, so session 5 matches no task and nothing starts.
    module.startLocalPlayback("21", "5", new JSONObject());
    assertNull(shadowOf(host).getNextStartedActivity());

    module.startLocalPlayback("21", "4", new JSONObject());
    PBRoomActivity screen = (PBRoomActivity) open(PBRoomActivity.class);
    BJYVideoPlayerImpl player = engine(screen);
    assertEquals(90, player.getDuration());
    assertEquals(1, player.getRoom().getChatMessages().size());
    // The room was entered: the chat fragment was added on -80053.
    assertTrue(screen.getSupportFragmentManager().findFragmentByTag("chat_fragment") != null);
  }

  @Test
  public void startMixedPlaybackPlaysTheMixedRoom() {
    module.startMixedPlayback("m1", "tok");
    assertEquals("m1", engine(open(PBRoomActivity.class)).getRoom().getMixedId());
  }

  @Test
  public void startPlaybackWithAlbumEntersTheRoom() {
    module.startPlaybackWithAlbum("9", null);
    assertEquals(9, engine(open(PBRoomActivity.class)).getRoom().getRoomId());
  }

  @Test
  public void configSwitchesAreObeyedByTheScreens() throws Exception {
    // With screenShot false, the SDK flag becomes FALSE and the window gets FLAG_SECURE; the
    // definition codes 1 and 2 become HD and SHD in that order.
    module.startVideo("1", "t", JSON.parseObject("{screenShot:false,screenRecording:false,filterDefinitionList:[1,2]}"));
    assertEquals(Boolean.FALSE, BJYPlayerSDK.enableScreenshot);
    Activity screen = open(VideoPlayActivity.class);
    BJYVideoPlayerImpl player = engine(screen);
    assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    assertEquals(Arrays.asList(VideoDefinition.HD, VideoDefinition.SHD), player.getFilterDefinitionList());

    // A detected recording pauses and warns; confirm closes the warning.
    ScreenRecordDetector detector = (ScreenRecordDetector) field(screen, "recordDetector");
    ((ScreenRecordDetector.OnRecordStateChangeListener) field(detector, "mStateListener")).onRecordStart();
    assertFalse(player.isPlaying());
    // ShadowDialog returns the most recently shown dialog, which here is the recording warning.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.confirm_tv).performClick();
    assertFalse(dialog.isShowing());

    // A new start with an empty config leaves enableScreenRecording null, sets no FLAG_SECURE,
    // creates no record detector and gives an empty definition filter.
    module.startVideo("1", "t", new JSONObject());
    assertNull(BJYPlayerSDK.enableScreenRecording);
    screen = open(VideoPlayActivity.class);
    assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    assertNull(field(screen, "recordDetector"));
    assertTrue(engine(screen).getFilterDefinitionList().isEmpty());
  }

  @Test
  public void wifiTipShowsWhileOnAMobileNetwork() {
    // The connectivity manager's shadow lets the test choose the active network: mobile first,
    // then Wi-Fi.
    ConnectivityManager manager = host.getSystemService(ConnectivityManager.class);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    module.startVideo("1", "t", new JSONObject());
    Activity screen = open(VideoPlayActivity.class);
    View tip = screen.findViewById(R.id.layout_wifi);
    assertEquals(View.VISIBLE, tip.getVisibility());

    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    // Sending the connectivity broadcast and then idling is what hides the tip once Wi-Fi is the
    // active network.
    host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, tip.getVisibility());
  }

  private static Object field(Object owner, String name) throws Exception {
    // getDeclaredField sees only the fields declared on one class, so the loop walks up through
    // the superclasses. The first declaring class wins, and NoSuchFieldException is thrown only
    // when no class in the chain declares the name.
    for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }
}
