// Stands in for the player core's video engine. It decodes nothing: it keeps what it is given to
// play, its duration (from a download model; unknown, 0, online), the play state, the position
// (advanced one second per second while playing, on the main looper) and the video type, and
// reports progress and play state as player events.
package com.baijiayun.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.constant.VideoType;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.PBRoom;

import java.util.ArrayList;
import java.util.List;

public class BJYVideoPlayerImpl implements IBJYVideoPlayer {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private OnPlayerEventListener playerEventListener;
  private final VideoType videoType = VideoType.ContentVideo;
  private List<VideoDefinition> filterDefinitionList = new ArrayList<>();
  private long videoId;
  private String token;
  private String albumId;
  private DownloadModel downloadModel;
  private PBRoom room;
  private int position;
  private int duration;
  private boolean playing;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      position++;
      if (duration > 0 && position >= duration) {
        position = duration;
        setPlaying(false);
      } else {
        handler.postDelayed(this, 1000);
      }
      sendProgress();
    }
  };

  @Override
  public void setupOnlineVideoWithId(long videoId, String token) {
    reset();
    this.videoId = videoId;
    this.token = token;
  }

  @Override
  public void setupAlbum(String albumId) {
    reset();
    this.albumId = albumId;
  }

  @Override
  public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
    reset();
    this.downloadModel = downloadModel;
    duration = downloadModel.videoDuration;
  }

  @Override
  public void setupPBRoom(PBRoom room) {
    reset();
    this.room = room;
    if (room.getVideoDownloadModel() != null) {
      duration = room.getVideoDownloadModel().videoDuration;
    }
  }

  private void reset() {
    pause();
    videoId = 0;
    token = null;
    albumId = null;
    downloadModel = null;
    room = null;
    position = 0;
    duration = 0;
  }

  @Override
  public void setFilterDefinitionList(List<VideoDefinition> filterDefinitionList) {
    this.filterDefinitionList = new ArrayList<>(filterDefinitionList);
  }

  public List<VideoDefinition> getFilterDefinitionList() {
    return filterDefinitionList;
  }

  @Override
  public void play() {
    if (!playing && (duration == 0 || position < duration)) {
      handler.postDelayed(tick, 1000);
      setPlaying(true);
    }
  }

  @Override
  public void pause() {
    handler.removeCallbacks(tick);
    if (playing) {
      setPlaying(false);
    }
  }

  private void setPlaying(boolean playing) {
    this.playing = playing;
    Bundle bundle = new Bundle();
    bundle.putBoolean("bool_data", playing);
    send(EVENT_PLAY_STATE, bundle);
  }

  @Override
  public void seek(int seconds) {
    position = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
    sendProgress();
  }

  @Override
  public void release() {
    pause();
    playerEventListener = null;
  }

  private void sendProgress() {
    Bundle bundle = new Bundle();
    bundle.putInt("int_data", position);
    send(EVENT_PROGRESS, bundle);
  }

  private void send(int event, Bundle bundle) {
    if (playerEventListener != null) {
      playerEventListener.onPlayerEvent(event, bundle);
    }
  }

  @Override
  public boolean isPlaying() {
    return playing;
  }

  @Override
  public int getCurrentPosition() {
    return position;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  @Override
  public VideoType getVideoType() {
    return videoType;
  }

  @Override
  public void addOnVideoTypeChangeListener(OnVideoTypeChangeListener listener) {
    // Only the content video is ever played here, so the type never changes.
  }

  @Override
  public void setOnPlayerEventListener(OnPlayerEventListener listener) {
    playerEventListener = listener;
  }

  public long getVideoId() {
    return videoId;
  }

  public String getToken() {
    return token;
  }

  public String getAlbumId() {
    return albumId;
  }

  public DownloadModel getDownloadModel() {
    return downloadModel;
  }

  public PBRoom getRoom() {
    return room;
  }
}
