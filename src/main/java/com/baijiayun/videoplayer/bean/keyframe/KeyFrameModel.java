/*
 * Serializable key-frame data that Gson fills from the JSON keys in the SerializedName
 * annotations; each KeyFrameInfo entry carries an image, text, time offset and link.
 */
package com.baijiayun.videoplayer.bean.keyframe;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KeyFrameModel implements Serializable {

  @SerializedName("total")
  public int total;

  @SerializedName("enable_jump")
  public boolean enableJump;

  @SerializedName("list")
  public List<KeyFrameInfo> list;

  public static class KeyFrameInfo implements Serializable, KeyFrameBean {

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("description")
    public String description;

    @SerializedName("time_offset")
    public String timeOffset;

    @SerializedName("reference_link")
    public String link;

    @SerializedName("btntxt")
    public String btntxt;

    /**
     * Has no SerializedName, so Gson fills it only from a key literally named enableJump;
     * otherwise it stays false.
     */
    public boolean enableJump;
  }
}
