/*
 * Checks that the factory's "vtt" decoder turns WebVTT text into timed cues. The input has CRLF
 * line ends, a NOTE block, a cue number, cue settings, markup tags and an entity. Any other format
 * name, or null, gives no decoder.
 */
package com.baijiayun.videoplayer.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baijiayun.videoplayer.SubtitleDecoderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDecoderTest {

  @Test
  public void vttDecodesCuesAndOtherFormatsGiveNull() {
    String vtt = "WEBVTT\r\n\r\nNOTE a comment\r\n\r\n"
        + "1\r\n00:00:01.500 --> 00:00:04.000 align:start\r\nHello <b>there</b>\r\nline two\r\n\r\n"
        + "01:02:03.004 --> 01:02:05.000\r\nTom &amp; Jerry\r\n";
    List<Cue> cues = SubtitleDecoderFactory.createDecoder("vtt").decode(vtt);
    assertEquals(2, cues.size());
    assertEquals(1500, cues.get(0).startMs);
    assertEquals(4000, cues.get(0).endMs);
    // Tags are stripped and the two text lines are joined with a single newline.
    assertEquals("Hello there\nline two", cues.get(0).text);
    // 01:02:03.004 is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
    assertEquals(3723004, cues.get(1).startMs);
    assertEquals(3725000, cues.get(1).endMs);
    assertEquals("Tom & Jerry", cues.get(1).text);

    assertNull(SubtitleDecoderFactory.createDecoder("srt"));
    assertNull(SubtitleDecoderFactory.createDecoder(null));
  }
}
