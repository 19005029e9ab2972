// Stands in for the player core's video type: which part of a recording is playing.
package com.baijiayun.constant;

public enum VideoType {
  StartVideo, ContentVideo, EndVideo
}
