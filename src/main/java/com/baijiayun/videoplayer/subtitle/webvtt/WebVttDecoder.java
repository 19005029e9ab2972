package com.baijiayun.videoplayer.subtitle.webvtt;

import com.baijiayun.videoplayer.subtitle.Cue;
import com.baijiayun.videoplayer.subtitle.SubtitleDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes WebVTT text. Blocks are separated by blank lines; a block with a timing line
 * ("start --> end [settings]") is a cue whose following lines are its text. Other blocks (the
 * WEBVTT header, NOTE, STYLE, REGION) are skipped.
 */
public class WebVttDecoder implements SubtitleDecoder {

  @Override
  public List<Cue> decode(String text) {
    List<Cue> cues = new ArrayList<>();
    // Line endings become \n first, so CRLF and CR files split alike. A line of only spaces or
    // tabs also separates blocks.
    for (String block : text.replace("\r\n", "\n").replace('\r', '\n').split("\n[ \t]*\n")) {
      String[] lines = block.split("\n");
      for (int i = 0; i < lines.length; i++) {
        // The first line with --> makes the block a cue, and an identifier line above it is
        // dropped. A block without --> gives no cue.
        if (!lines[i].contains("-->")) {
          continue;
        }
        // "00:01.000 --> 00:04.500 align:start" splits into start, arrow, end and settings. The
        // arrow needs whitespace around it, and settings are ignored.
        String[] times = lines[i].trim().split("\\s+");
        StringBuilder payload = new StringBuilder();
        for (int j = i + 1; j < lines.length; j++) {
          payload.append(j > i + 1 ? "\n" : "").append(lines[j]);
        }
        // Tags go before entities are decoded, so an escaped &lt;b&gt; stays as text. &amp; is
        // decoded last, so &amp;lt; becomes &lt;.
        cues.add(new Cue(parseTimestamp(times[0]), parseTimestamp(times[2]), payload.toString()
            .replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
        break;
      }
    }
    return cues;
  }

  /** Parses "hh:mm:ss.ttt" or "mm:ss.ttt" into milliseconds. */
  private static long parseTimestamp(String s) {
    // "01:02:03.004" gives ((1*60+2)*60+3)*1000+4 = 3723004 ms. The fraction is read as whole
    // milliseconds, so it needs three digits.
    String[] parts = s.split("\\.");
    long value = 0;
    for (String unit : parts[0].split(":")) {
      value = value * 60 + Long.parseLong(unit);
    }
    return value * 1000 + Long.parseLong(parts[1]);
  }
}
