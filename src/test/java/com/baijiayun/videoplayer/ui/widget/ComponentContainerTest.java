/*
 * Tests the container that holds player components inside a BJYVideoView. A component added to it
 * receives the view's player. An event one component sends reaches the other components, custom
 * and player events reach every component, and a seek a component requests moves the player.
 * Recorder logs each event it gets as a string so the tests can assert arrival order. setUp builds
 * a fresh view whose local video lasts 100 s.
 */
package com.baijiayun.videoplayer.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentContainerTest {

  /** Notes every event it gets as "kind event value". */
  static class Recorder extends BaseComponent {
    /**
     * Events in the order they arrived, compared whole against expected lists.
     */
    final List<String> events = new ArrayList<>();

    Recorder(Context context, String key) {
      super(context);
      this.key = key;
    }

    @Override
    protected View onCreateComponentView(Context context) {
      return new View(context);
    }

    @Override
    protected void setKey() {
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
      // Only progress events are logged, so other player events never appear in the lists.
      if (event == IBJYVideoPlayer.EVENT_PROGRESS) {
        events.add("player " + event + " " + bundle.getInt("int_data"));
      }
    }

    @Override
    public void onComponentEvent(int event, Bundle bundle) {
      // Prints the value under the first of these keys the bundle has, so toggle-menu bundles,
      // flag bundles and int bundles all show their payload.
      events.add("component " + event + " " + bundle.get(bundle.containsKey("req_toggle_menu") ? "req_toggle_menu"
          : bundle.containsKey("bool_data") ? "bool_data" : "int_data"));
    }

    @Override
    public void onCustomEvent(int event, Bundle bundle) {
      events.add("custom " + event);
    }

    void send(int event, Bundle bundle) {
      notifyComponentEvent(event, bundle);
    }

    void seek(int seconds) {
      requestSeek(BundlePool.obtain(seconds));
    }
  }

  private Context context;
  private BJYVideoView videoView;
  private IBJYVideoPlayer player;
  private ComponentContainer container;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    context.setTheme(R.style.AppTheme);
    videoView = new BJYVideoView(context, null);
    player = videoView.getPlayer();
    DownloadModel model = new DownloadModel();
    model.videoDuration = 100;
    player.setupLocalVideoWithDownloadModel(model);
    container = videoView.getComponentContainer();
  }

  @Test
  public void routesEventsAndSeeks() {
    Recorder a = new Recorder(context, "a"), b = new Recorder(context, "b");
    container.addComponent(a);
    container.addComponent(b);
    assertEquals(player, a.getVideoPlayer());

    // The event a sends reaches b only: a's own list never holds "-80058".
    a.send(-80058, BundlePool.obtain(true));
    container.dispatchCustomEvent(-80040, BundlePool.obtain());
    player.play();
    // One second of playing reports progress 1 to both components, and the seek to 30 then reports
    // progress 30.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    a.seek(30);
    assertEquals(30, player.getCurrentPosition());
    assertEquals(List.of("custom -80040", "player -99019 1", "player -99019 30"), a.events);
    assertEquals(List.of("component -80058 true", "custom -80040", "player -99019 1", "player -99019 30"), b.events);

    // Same key: the newer component replaces the older one.
    Recorder a2 = new Recorder(context, "a");
    container.addComponent(a2);
    assertEquals(a2, container.getComponent("a"));
    // The replacement leaves the child count at 2, one for each key.
    assertEquals(2, container.getChildCount());
  }

  @Test
  public void controllerSendsItsEvents() {
    ControllerComponent controller = new ControllerComponent(context, true);
    Recorder recorder = new Recorder(context, "r");
    container.addComponent(controller);
    container.addComponent(recorder);
    View root = controller.getView();

    // Each click on the root toggles the controls. Hiding them sends -80033 and -80034 with false,
    // and showing them again sends both with true.
    root.performClick();
    assertEquals(View.GONE, root.findViewById(R.id.cover_player_controller_bottom_container).getVisibility());
    root.performClick();
    // Each tap on the outline button sends -80023, whose "req_toggle_menu" value is -80030 on the
    // first tap and -80027 on the second.
    root.findViewById(R.id.cover_player_controller_room_outline).performClick();
    root.findViewById(R.id.cover_player_controller_room_outline).performClick();

    SeekBar seekBar = root.findViewById(R.id.cover_player_controller_seek_bar);
    SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
    // The listener is driven by hand as a drag would be: start, a user change to 40, then stop.
    // That sends -80002 with 40 and moves the player to 40.
    listener.onStartTrackingTouch(seekBar);
    seekBar.setProgress(40);
    listener.onProgressChanged(seekBar, 40, true);
    listener.onStopTrackingTouch(seekBar);
    assertEquals(40, player.getCurrentPosition());
    assertEquals(List.of("component -80033 false", "component -80034 false", "component -80033 true",
        "component -80034 true", "component -80023 -80030", "component -80023 -80027", "component -80002 40",
        "player -99019 40"), recorder.events);

    View playState = root.findViewById(R.id.cover_player_controller_image_view_play_state);
    // Each click toggles playback, and the button's selected state follows it.
    playState.performClick();
    assertTrue(player.isPlaying() && playState.isSelected());
    playState.performClick();
    assertFalse(player.isPlaying() || playState.isSelected());
  }
}
