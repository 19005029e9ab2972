package com.baijiayun.videoplayer.ui.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the subtitle line of the current position over the video. */
public class SubtitleView extends TextView {

  /**
   * Constructor used when inflated from XML.
   */
  public SubtitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
