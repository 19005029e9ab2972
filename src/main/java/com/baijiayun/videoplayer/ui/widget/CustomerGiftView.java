package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Area of the playback screen where gifts sent in the room are shown. */
public class CustomerGiftView extends FrameLayout {

  /**
   * Constructor used when inflated from XML.
   */
  public CustomerGiftView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
