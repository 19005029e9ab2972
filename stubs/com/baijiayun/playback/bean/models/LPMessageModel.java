// Stands in for the player core's chat message of a playback room.
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LPMessageModel implements Serializable {

  public enum MessageType { Text, Image }

  @SerializedName("from")
  public String from;

  @SerializedName("content")
  public String content;

  /** Image address of an image message. */
  @SerializedName("url")
  public String url;

  /** Seconds into the recording when the message was sent. */
  @SerializedName("time")
  public int time;

  public MessageType getMessageType() {
    return url == null || url.isEmpty() ? MessageType.Text : MessageType.Image;
  }
}
