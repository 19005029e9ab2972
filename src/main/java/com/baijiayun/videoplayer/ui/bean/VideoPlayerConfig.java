package com.baijiayun.videoplayer.ui.bean;

import java.io.Serializable;

/**
 * Options of a player screen, bound by name from the host's config JSON (unknown keys are
 * ignored).
 */
public class VideoPlayerConfig implements Serializable {

  /** Start playing as soon as the screen has set up the video. */
  public boolean autoPlay = true;
  /** Title shown in the controller's top bar. */
  public String title;
}
