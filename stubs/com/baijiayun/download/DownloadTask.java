// Stands in for the player core's download task: a downloaded video, or a downloaded playback
// (its video plus the room's signal data).
package com.baijiayun.download;

import com.google.gson.annotations.SerializedName;

public class DownloadTask {

  @SerializedName("video")
  DownloadModel videoDownloadInfo;

  @SerializedName("signal")
  DownloadModel signalDownloadInfo;

  public DownloadModel getVideoDownloadInfo() {
    return videoDownloadInfo;
  }

  /** null for a plain video task. */
  public DownloadModel getSignalDownloadInfo() {
    return signalDownloadInfo;
  }
}
