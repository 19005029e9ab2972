package com.baijiayun.videoplayer.util;

public class VideoPlayerUtils {

  /**
   * Turns "h:m:s" (or "m:s", or "s") into seconds, e.g. "01:02:03" gives 3723; null or empty gives
   * 0.
   */
  public static int formatDuration(String time) {
    if (time == null || time.isEmpty()) {
      return 0;
    }
    int seconds = 0;
    for (String part : time.split(":")) {
      // Each part shifts the ones before it up one base-60 place, so "1:30" gives 1 * 60 + 30 =
      // 90. A part that is not a number throws NumberFormatException.
      seconds = seconds * 60 + Integer.parseInt(part.trim());
    }
    return seconds;
  }

  /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
  public static String formatTime(int seconds) {
    int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
    return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
  }
}
