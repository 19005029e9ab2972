/*
 * Drives the offline video screen and playback-room screen under Robolectric, feeding their
 * components from JSON files written beside each download model. model writes a file named
 * "name.kind.json" for each kind and JSON pair it is given. start launches the activity with the
 * "isOffline" extra and stores its controller, video view and player in fields. It also pauses the
 * player and runs the main looper. Each test then clicks rows or dispatches container events,
 * advances the looper clock and checks player positions, visibilities and row highlight colours.
 */
package com.baijiayun.videoplayer.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.component.roomoutline.MarkFragment;
import com.baijiayun.videoplayer.ui.component.roomoutline.PPTPointsFragment;
import com.baijiayun.videoplayer.ui.playback.chat.PBChatFragment;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

/** The given components in the player screens, fed offline from files beside the download task. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackComponentsTest {

  /**
   * Background colour the tests expect on a selected row, or on a selected title in the portrait
   * strip.
   */
  private static final int HIGHLIGHT = 0x4D1E5EFF;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private ActivityController<? extends Activity> controller;
  private IBJYVideoPlayer player;
  private BJYVideoView videoView;
  /**
   * model reads this, so a test has to set it before calling startRoom.
   */
  private boolean chatFloatRight = true;

  private DownloadModel model(String name, String... kindAndJson) throws IOException {
    DownloadModel model = new DownloadModel();
    model.targetName = name;
    model.targetFolder = folder.getRoot().getPath();
    model.videoDuration = 600;
    model.chatFloatRight = chatFloatRight;
    // The arguments are read in pairs: ("chat", json) writes "s.chat.json". An odd count fails
    // with ArrayIndexOutOfBoundsException.
    for (int i = 0; i < kindAndJson.length; i += 2) {
      Files.write(new File(folder.getRoot(), name + "." + kindAndJson[i] + ".json").toPath(), kindAndJson[i + 1].getBytes());
    }
    return model;
  }

  private <T extends Activity> T start(Class<T> type, Intent intent, int videoViewId) {
    intent.setClass(RuntimeEnvironment.getApplication(), type).putExtra("isOffline", true);
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    controller = c;
    videoView = c.get().findViewById(videoViewId);
    player = videoView.getPlayer();
    // Pausing means the position moves only through the seeks the test makes, and idle runs work
    // the activity posted during setup.
    player.pause();
    idle();
    return c.get();
  }

  private VideoPlayActivity startVideo() throws IOException {
    // Two key frames, at 10 s and at 00:01:05 = 65 s. Only the first has a reference link.
    String keyFrames = "{\"enable_jump\":true,\"list\":[{\"description\":\"Intro\",\"time_offset\":\"00:00:10\","
        + "\"reference_link\":\"https://example.org/intro\"},{\"description\":\"Main\",\"time_offset\":\"00:01:05\"}]}";
    return start(VideoPlayActivity.class, new Intent().putExtra("videoDownloadModel", model("v", "keyframe", keyFrames)),
        R.id.bjyvideoview);
  }

  private PBRoomActivity startRoom() throws IOException {
    // The video model gets no files. The signal model gets two chat messages, the second of which
    // is an image, plus an outline of one document with pages at 5 s and 30 s, and marks stored at
    // 60 s before 20 s.
    Intent intent = new Intent().putExtra("videoDownloadModel", model("v"))
        .putExtra("signalDownloadModel", model("s",
            "chat", "[{\"from\":\"Ann\",\"content\":\"hi\"},{\"from\":\"Bob\",\"url\":\"file:///none/a.png\"}]",
            "outline", "[{\"type\":0,\"doc_id\":\"d\",\"title\":\"Doc\"},{\"type\":1,\"doc_id\":\"d\",\"title\":\"P1\","
                + "\"offset_timestamp_ms\":5000},{\"type\":1,\"doc_id\":\"d\",\"title\":\"P2\",\"offset_timestamp_ms\":30000}]",
            "mark", "[{\"time_offset\":\"00:01:00\",\"content\":\"B\"},{\"time_offset\":\"00:00:20\",\"content\":\"A\"}]"));
    return start(PBRoomActivity.class, intent, R.id.pb_bjy_videoview);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void idleFor(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private BaseComponent component(String key) {
    return videoView.getComponentContainer().getComponent(key);
  }

  private static int background(View view) {
    // Any background that is not a ColorDrawable, including none, reads as 0.
    return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
  }

  private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    // Fails the test when no fragment of that type is in the support fragment manager.
    throw new AssertionError(type.getSimpleName() + " not added");
  }

  @Test
  @Config(qualifiers = "land")
  public void keyFramesListedVerticallyInLandscape_lastTapSeeksAfter300ms_progressHighlights() throws IOException {
    startVideo();
    BaseComponent keyFrames = component("keyframe_sign_component");
    assertEquals(KeyFrameComponent.class, keyFrames.getClass());
    RecyclerView list = keyFrames.getView().findViewById(R.id.keyframe_recycler);
    assertEquals(2, list.getChildCount());

    // Two quick taps seek only once, to the last frame tapped, and only after 300 ms: at 299 ms
    // the position is still 0, and one ms later it is 65.
    list.getChildAt(0).performClick();
    list.getChildAt(1).performClick();
    idleFor(299);
    assertEquals(0, player.getCurrentPosition());
    idleFor(1);
    assertEquals(65, player.getCurrentPosition());
    idle();
    assertEquals(0, background(list.getChildAt(0)));
    assertEquals(HIGHLIGHT, background(list.getChildAt(1)));

    // 12 s lies past the first frame (10 s) and before the second (65 s), so row 0 is highlighted.
    // At 5 s no frame has been reached and row 0 clears.
    player.seek(12);
    idle();
    assertEquals(HIGHLIGHT, background(list.getChildAt(0)));
    assertEquals(0, background(list.getChildAt(1)));
    player.seek(5);
    idle();
    assertEquals(0, background(list.getChildAt(0)));
  }

  @Test
  @Config(qualifiers = "land")
  public void keyFramesHideForAStartVideoAndComeBackWithTheContent() throws IOException {
    startVideo();
    BaseComponent keyFrames = component("keyframe_sign_component");
    // A one-element array lets the lambda keep the listener it receives.
    IBJYVideoPlayer.OnVideoTypeChangeListener[] typeListener = {null};
    // The proxy keeps the first argument of any call that has arguments as the type listener, and
    // it answers every call with ContentVideo.
    keyFrames.bindVideoPlayer((IBJYVideoPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IBJYVideoPlayer.class}, (proxy, method, args) -> {
          if (args != null) typeListener[0] = (IBJYVideoPlayer.OnVideoTypeChangeListener) args[0];
          return VideoType.ContentVideo;
        }));
    // A StartVideo type hides the key frames, and ContentVideo shows them again.
    typeListener[0].onVideoTypeChange(VideoType.StartVideo);
    assertEquals(View.GONE, keyFrames.getView().getVisibility());
    typeListener[0].onVideoTypeChange(VideoType.ContentVideo);
    assertEquals(View.VISIBLE, keyFrames.getView().getVisibility());
  }

  @Test
  public void keyFrameStripInPortrait_tapSeeks_buttonOpensLinkInWebView() throws IOException {
    VideoPlayActivity activity = startVideo();
    BaseComponent strip = component("keyframe_sign_component");
    // In portrait the same key holds the horizontal strip class rather than the vertical list.
    assertEquals(KeyFrameHorizontalComponent.class, strip.getClass());
    assertEquals(View.VISIBLE, strip.getView().getVisibility());
    RecyclerView list = strip.getView().findViewById(R.id.keyframe_recycler);

    list.getChildAt(0).performClick();
    idleFor(300);
    assertEquals(10, player.getCurrentPosition());
    idle();
    // In the strip the highlight is the colour of the title container's GradientDrawable, not the
    // row background.
    GradientDrawable title = (GradientDrawable) list.getChildAt(0).findViewById(R.id.title_container).getBackground();
    assertEquals(HIGHLIGHT, title.getColor().getDefaultColor());
    // Only a frame with a link shows its button.
    assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.check_btn).getVisibility());

    // The check button shows the web view container and loads the frame's reference link into it.
    list.getChildAt(0).findViewById(R.id.check_btn).performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view).getVisibility());
    WebView webView = activity.findViewById(R.id.uibase_controller_webview_main);
    assertEquals("https://example.org/intro", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  @Config(qualifiers = "land")
  public void chatListedInLandscapeFloatRight_switchShowsIt_imageOpensPreview_portraitHidesIt() throws IOException {
    PBRoomActivity activity = startRoom();
    View chat = component("chat_component").getView();
    // In landscape the chat stays hidden until its switch is clicked.
    assertEquals(View.GONE, chat.getVisibility());
    activity.findViewById(R.id.iv_pb_chat_switch).performClick();
    assertEquals(View.VISIBLE, chat.getVisibility());
    idle();

    PBChatFragment chatFragment = fragment(activity, PBChatFragment.class);
    RecyclerView list = (RecyclerView) chatFragment.getView();
    assertEquals(2, list.getChildCount());
    // The first message has no url, so its image view is gone. Tapping the second message's image
    // adds the preview fragment under the tag "chat_picture_view".
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chat_image_iv).getVisibility());
    list.getChildAt(1).findViewById(R.id.chat_image_iv).performClick();
    idle();
    ChatPictureViewFragment preview = (ChatPictureViewFragment) chatFragment.getChildFragmentManager()
        .findFragmentByTag("chat_picture_view");
    assertNotNull(preview);
    assertEquals("file:///none/a.png", preview.getArguments().getStringArrayList("url").get(0));

    // Switching to portrait and passing the new configuration to the controller hides the chat
    // again.
    RuntimeEnvironment.setQualifiers("port");
    controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    assertEquals(View.GONE, chat.getVisibility());
  }

  @Test
  public void outlineAndMarksListed_panelOpensAndCloses_tapSeeks_pageChangeSelects() throws IOException {
    PBRoomActivity activity = startRoom();
    View panel = activity.findViewById(R.id.bjplayer_rl_room_outline_container);
    View outlineButton = activity.findViewById(R.id.cover_player_controller_room_outline);
    assertEquals(View.GONE, panel.getVisibility());
    outlineButton.performClick();
    assertEquals(View.VISIBLE, panel.getVisibility());
    idle();

    RecyclerView marks = (RecyclerView) fragment(activity, MarkFragment.class).getView();
    RecyclerView pages = (RecyclerView) fragment(activity, PPTPointsFragment.class).getView();
    assertEquals(2, marks.getChildCount());
    assertEquals(3, pages.getChildCount());
    // Rows are listed by time, so row 0 is "A" at 20 s and row 1 is "B" at 60 s. Tapping row 1
    // seeks to 60 after 300 ms.
    marks.getChildAt(1).performClick();
    idleFor(300);
    assertEquals(60, player.getCurrentPosition());
    idle();
    assertEquals(HIGHLIGHT, background(marks.getChildAt(1)));
    // Marks are stored out of time order; progress highlights the row at that time.
    player.seek(25);
    idle();
    assertEquals("A", ((TextView) marks.getChildAt(0).findViewById(R.id.outline_title_tv)).getText().toString());
    assertEquals(HIGHLIGHT, background(marks.getChildAt(0)));

    // Custom event -80031 carries a document id and a page time. 10000 ms falls between P1 (5000)
    // and P2 (30000), so row 1 (P1) is selected rather than row 2.
    Bundle page = new Bundle();
    page.putString("doc_id", "d");
    page.putInt("offset_timestamp_ms", 10000);
    videoView.getComponentContainer().dispatchCustomEvent(-80031, page);
    idle();
    assertEquals(HIGHLIGHT, background(pages.getChildAt(1)));
    assertEquals(0, background(pages.getChildAt(2)));

    // A second click on the same button closes the panel.
    outlineButton.performClick();
    assertEquals(View.GONE, panel.getVisibility());
  }

  @Test
  public void recreatedPlaybackScreenKeepsItsChat() throws IOException {
    startRoom();
    // recreate destroys the activity and builds a new one, and the new chat fragment still lists
    // both messages.
    controller.recreate();
    idle();
    RecyclerView list = (RecyclerView) fragment((FragmentActivity) controller.get(), PBChatFragment.class).getView();
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void pageChangePastTheLastPageSelectsIt_otherDocumentsChangeNothing_barsCloseThePanel() throws IOException {
    PBRoomActivity activity = startRoom();
    ComponentContainer container = videoView.getComponentContainer();
    activity.findViewById(R.id.cover_player_controller_room_outline).performClick();
    idle();
    RecyclerView pages = (RecyclerView) fragment(activity, PPTPointsFragment.class).getView();
    // 40000 ms is past the last page (P2 at 30000), so row 2 is selected. The later event for
    // document "other" at 0 ms leaves row 2 selected.
    for (String doc : new String[] {"d", "other"}) {
      Bundle page = new Bundle();
      page.putString("doc_id", doc);
      page.putInt("offset_timestamp_ms", doc.equals("d") ? 40000 : 0);
      container.dispatchCustomEvent(-80031, page);
      idle();
      assertEquals(HIGHLIGHT, background(pages.getChildAt(2)));
    }
    // Component event -80034 with a true flag closes the outline panel.
    container.dispatchComponentEvent(null, -80034, BundlePool.obtain(true));
    assertEquals(View.GONE, activity.findViewById(R.id.bjplayer_rl_room_outline_container).getVisibility());
  }

  @Test
  @Config(qualifiers = "land")
  public void chatStaysHiddenUnlessItFloatsRight() throws IOException {
    // Set before startRoom, because model copies this flag into the download models.
    chatFloatRight = false;
    PBRoomActivity activity = startRoom();
    activity.findViewById(R.id.iv_pb_chat_switch).performClick();
    assertEquals(View.GONE, component("chat_component").getView().getVisibility());
  }

  @Test
  public void stripHidesWhileTheControlsShow_andStaysHiddenWhenSwitchedOff() throws IOException {
    startVideo();
    ComponentContainer container = videoView.getComponentContainer();
    View strip = component("keyframe_sign_component").getView();
    // -80033 with true hides the strip and with false shows it. After -80058 with false, a later
    // -80033 false leaves the strip hidden.
    container.dispatchComponentEvent(null, -80033, BundlePool.obtain(true));
    assertEquals(View.GONE, strip.getVisibility());
    container.dispatchComponentEvent(null, -80033, BundlePool.obtain(false));
    assertEquals(View.VISIBLE, strip.getVisibility());
    container.dispatchComponentEvent(null, -80058, BundlePool.obtain(false));
    container.dispatchComponentEvent(null, -80033, BundlePool.obtain(false));
    assertEquals(View.GONE, strip.getVisibility());
  }
}
