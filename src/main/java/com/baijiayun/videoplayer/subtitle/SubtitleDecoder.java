package com.baijiayun.videoplayer.subtitle;

import java.util.List;

/**
 * Decodes the text of a subtitle file into its cues, in file order.
 */
public interface SubtitleDecoder {
  /**
   * The whole file is passed as one string, and cue times come back in milliseconds.
   */
  List<Cue> decode(String text);
}
