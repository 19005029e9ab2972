package com.baijiayun.videoplayer.subtitle;

/**
 * One subtitle cue: the text shown from startMs to endMs.
 */
public class Cue {
  /**
   * Milliseconds. The text has markup tags removed by WebVttDecoder.
   */
  public final long startMs;
  public final long endMs;
  public final String text;

  public Cue(long startMs, long endMs, String text) {
    this.startMs = startMs;
    this.endMs = endMs;
    this.text = text;
  }
}
