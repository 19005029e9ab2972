// Stands in for the player core's outline item of a playback room: a document (type 0) or one of
// its pages (type 1) and where the recording reaches it.
package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomOutlineBean implements Serializable {

  @SerializedName("type")
  private int type;

  @SerializedName("doc_id")
  private String docId;

  @SerializedName("title")
  private String title;

  @SerializedName("offset_timestamp_ms")
  private int offsetTimeStampMs;

  public int getType() {
    return type;
  }

  public String getDocId() {
    return docId;
  }

  public String getTitle() {
    return title;
  }

  public int getOffsetTimeStampMs() {
    return offsetTimeStampMs;
  }
}
