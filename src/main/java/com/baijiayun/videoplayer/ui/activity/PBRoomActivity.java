/*
 * Builds a PBRoom from the intent, hands it to the player and wires the screen's buttons before
 * adding the chat and outline components and starting playback. The room is entered only after the
 * components are in, so the events sent from onRoomEntered reach them. Progress events from the
 * player are turned into page changes, sent only when the page differs from the last one sent, and
 * that last page also goes out with the outline data.
 */
package com.baijiayun.videoplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.widgets.dialog.screenmirror.ScreenMirrorDialog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.component.ChatComponent;
import com.baijiayun.videoplayer.ui.component.roomoutline.RoomOutlineComponent;
import com.baijiayun.videoplayer.ui.databinding.BjyPbActivityPlaybackBinding;

import java.util.ArrayList;

/**
 * Plays a playback room: online ("pb_room_id", "pb_room_token", "pb_room_session_id",
 * "pb_room_version"), mixed ("pb_room_is_mixed", "pb_room_mixed_id", "pb_room_mixed_token") or
 * offline ("isOffline", "videoDownloadModel", "signalDownloadModel"), with the config
 * ("videoPlayerConfig"). Once the room is entered its outline and marks (-80029), chat (-80053)
 * and key frames (-80040) go to the components; page changes (-80031) follow the progress.
 */
public class PBRoomActivity extends BasePlayerActivity {

  private static final String TAG = "PBRoomActivity";

  private BjyPbActivityPlaybackBinding binding;
  private PBRoom room;
  private boolean chatShown;
  private LPAnimChangeModel lastPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The components add the screen's fragments again from the room, so none is restored.
    super.onCreate(null);
    binding = BjyPbActivityPlaybackBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initPlayerScreen(binding.pbBjyVideoview, binding.layoutWifi.getRoot(), true);

    Intent intent = getIntent();
    // The mode is chosen in order: offline first, then mixed, then online; an offline intent wins
    // even when the mixed flag is also set.
    if (intent.getBooleanExtra("isOffline", false)) {
      DownloadModel videoModel = (DownloadModel) intent.getSerializableExtra("videoDownloadModel");
      room = PBRoom.createOfflineRoom(videoModel, (DownloadModel) intent.getSerializableExtra("signalDownloadModel"));
      if (config.title == null) {
        controller.setTitle(videoModel.videoName);
      }
    } else if (intent.getBooleanExtra("pb_room_is_mixed", false)) {
      room = PBRoom.createMixedRoom(intent.getStringExtra("pb_room_mixed_id"), intent.getStringExtra("pb_room_mixed_token"));
    } else {
      String sessionId = intent.getStringExtra("pb_room_session_id");
      // An empty or missing session id becomes 0, so "" gives 0 and "42" gives 42; the version
      // defaults to -1 when absent.
      room = PBRoom.createOnlineRoom(Long.parseLong(intent.getStringExtra("pb_room_id")),
          TextUtils.isEmpty(sessionId) ? 0 : Long.parseLong(sessionId),
          intent.getStringExtra("pb_room_token"), intent.getIntExtra("pb_room_version", -1));
    }
    player.setupPBRoom(room);

    // Each EVENT_PROGRESS carries the position in seconds, which the room maps to a page change;
    // other player events are ignored here.
    container.setOnPlayerEventListener((event, bundle) -> {
      if (event == IBJYVideoPlayer.EVENT_PROGRESS) {
        dispatchPageChange(room.getPageChange(bundle.getInt("int_data")));
      }
    });
    binding.ivPbChatSwitch.setOnClickListener(v -> {
      // The switch's selected state mirrors chatShown, and -80064 carries the new value in
      // "bool_data".
      chatShown = !chatShown;
      binding.ivPbChatSwitch.setSelected(chatShown);
      container.dispatchCustomEvent(-80064, BundlePool.obtain(chatShown));
    });
    binding.fragmentLeftMenuScreenMirror.setOnClickListener(v ->
        new ScreenMirrorDialog().show(getSupportFragmentManager(), "ScreenMirrorDialog"));

    addComponentsAndPlay(new ChatComponent(this, room), new RoomOutlineComponent(this));
    room.enterRoom(new PBRoom.OnEnterRoomListener() {
      @Override
      public void onEnterRoomSuccess(PBRoom room) {
        onRoomEntered();
      }

      @Override
      public void onEnterRoomFailed(String reason) {
        // A failed entry is only logged; the player and components stay as they were set up.
        Log.e(TAG, "enterRoom failed: " + reason);
      }
    });
  }

  private void onRoomEntered() {
    // -80029 is skipped when there are neither outlines nor marks; the lists are copied into
    // ArrayLists so they go into the bundle as Serializable.
    if (!room.getRoomOutlineList().isEmpty() || !room.getMarkList().isEmpty()) {
      Bundle bundle = BundlePool.obtain();
      bundle.putSerializable("room_outline_data", new ArrayList<>(room.getRoomOutlineList()));
      bundle.putSerializable("mark_data", new ArrayList<>(room.getMarkList()));
      // The page already sent before the room was entered, or null if none was sent yet.
      bundle.putSerializable("page_change_cache", lastPage);
      container.dispatchCustomEvent(-80029, bundle);
    }
    container.dispatchCustomEvent(-80053, BundlePool.obtain());
    // Key frames come from the video download model's keyframe JSON; dispatchKeyFrames does
    // nothing when that yields null.
    dispatchKeyFrames(room.getVideoDownloadModel().readJson("keyframe", KeyFrameModel.class));
  }

  private void dispatchPageChange(LPAnimChangeModel page) {
    // Drops null pages and repeats: with the last page at doc "a" and 5000 ms, "a" at 5000 is
    // dropped, while "a" at 6000 or "b" at 5000 is sent.
    if (page == null || lastPage != null && TextUtils.equals(page.docId, lastPage.docId)
        && page.offsetTimeStampMs == lastPage.offsetTimeStampMs) {
      return;
    }
    lastPage = page;
    Bundle bundle = BundlePool.obtain();
    bundle.putString("doc_id", page.docId);
    bundle.putInt("offset_timestamp_ms", page.offsetTimeStampMs);
    container.dispatchCustomEvent(-80031, bundle);
  }
}
