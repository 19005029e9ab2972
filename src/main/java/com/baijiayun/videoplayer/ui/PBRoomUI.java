package com.baijiayun.videoplayer.ui;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

/** Entry points that open the player screens. */
public class PBRoomUI {

  /** Opens the video screen for an online album. */
  public static void startPlayVideo(Context context, String albumId, VideoPlayerConfig config) {
    Intent intent = new Intent(context, VideoPlayActivity.class);
    // These extra names are the ones the player screens read. A null config gives the defaults
    // there.
    intent.putExtra("albumId", albumId);
    intent.putExtra("videoPlayerConfig", config);
    context.startActivity(intent);
  }

  /** Opens the playback screen for an online room; the token may be null. */
  public static void enterPBRoom(Context context, String roomId, VideoPlayerConfig config, String token) {
    Intent intent = new Intent(context, PBRoomActivity.class);
    // The id travels as a string, and PBRoomActivity parses it with Long.parseLong, so it must be
    // numeric.
    intent.putExtra("pb_room_id", roomId);
    intent.putExtra("pb_room_token", token);
    intent.putExtra("videoPlayerConfig", config);
    context.startActivity(intent);
  }
}
