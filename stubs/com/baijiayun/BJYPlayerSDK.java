// Stands in for the player core's process-wide settings: the switches the host sets and the
// player screens read.
package com.baijiayun;

import com.baijiayun.constant.VideoDefinition;

import java.util.ArrayList;
import java.util.List;

public class BJYPlayerSDK {

  /** null: not set; FALSE: the player windows are secure. */
  public static Boolean enableScreenshot;
  /** null: not set; FALSE: screen recording is watched for while a player screen is open. */
  public static Boolean enableScreenRecording;
  public static boolean enableCustomPlaybackReport;
  public static String customPlaybackStr = "";
  /** Definitions the player engine must not offer. */
  public static List<VideoDefinition> filterDefinitionList = new ArrayList<>();
  /** Set by an app that plays recordings in a portrait (vertical) layout. */
  public static boolean verticalPlayback;

  public static boolean isVerticalPlayback() {
    return verticalPlayback;
  }
}
