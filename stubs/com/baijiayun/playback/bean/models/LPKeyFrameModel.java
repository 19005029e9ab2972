// Stands in for the player core's playback mark: a marked point of a recording.
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LPKeyFrameModel implements Serializable {

  /** "h:m:s" into the recording. */
  @SerializedName("time_offset")
  public String timeOffset;

  @SerializedName("content")
  public String content;
}
