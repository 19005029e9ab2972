// Stands in for the player core's page change of a playback room's document.
package com.baijiayun.playback.ppt.animppt;

import java.io.Serializable;

public class LPAnimChangeModel implements Serializable {

  public String docId;
  public int offsetTimeStampMs;
}
