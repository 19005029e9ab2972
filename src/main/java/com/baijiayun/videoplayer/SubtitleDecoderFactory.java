/*
 * Maps a subtitle format string to a decoder: only "vtt" yields a WebVttDecoder, and any other
 * value, including null, returns null.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.subtitle.SubtitleDecoder;
import com.baijiayun.videoplayer.subtitle.webvtt.WebVttDecoder;

/**
 * Creates a SubtitleDecoder for a subtitle format.
 */
public class SubtitleDecoderFactory {

  public static SubtitleDecoder createDecoder(String mimeType) {
    if ("vtt".equals(mimeType)) {
      return new WebVttDecoder();
    }
    return null;
  }
}
