// Stands in for the player core's video definitions (resolutions), each with its code.
package com.baijiayun.constant;

public enum VideoDefinition {
  SD(0), HD(1), SHD(2), _720P(3), _1080P(4), Audio(5);

  private final int type;

  VideoDefinition(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  /** The definition with this code, or null for an unknown code. */
  public static VideoDefinition from(int type) {
    for (VideoDefinition definition : values()) {
      if (definition.type == type) {
        return definition;
      }
    }
    return null;
  }
}
