package com.baijiayun.videoplayer;

import android.os.Bundle;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.PBRoom;

import java.util.List;

/**
 * The player the screens and components drive. Positions and durations are in seconds. Player
 * events go to the one OnPlayerEventListener: EVENT_PROGRESS (-99019, "int_data" = seconds) every
 * second while playing and after a seek, EVENT_PLAY_STATE ("bool_data" = playing) on play/pause.
 */
public interface IBJYVideoPlayer {

  int EVENT_PROGRESS = -99019;
  int EVENT_PLAY_STATE = -99031;

  interface OnVideoTypeChangeListener {
    void onVideoTypeChange(VideoType videoType);
  }

  interface OnPlayerEventListener {
    void onPlayerEvent(int event, Bundle bundle);
  }

  void setupOnlineVideoWithId(long videoId, String token);

  void setupAlbum(String albumId);

  void setupLocalVideoWithDownloadModel(DownloadModel downloadModel);

  void setupPBRoom(PBRoom room);

  void setFilterDefinitionList(List<VideoDefinition> filterDefinitionList);

  void play();

  void pause();

  /**
   * Seconds, the same unit as getCurrentPosition and getDuration. A seek is followed by an
   * EVENT_PROGRESS.
   */
  void seek(int seconds);

  void release();

  boolean isPlaying();

  int getCurrentPosition();

  int getDuration();

  VideoType getVideoType();

  void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener);

  /**
   * Unlike video-type listeners, which are added, there is one player-event listener.
   */
  void setOnPlayerEventListener(OnPlayerEventListener listener);
}
