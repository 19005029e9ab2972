/*
 * Follows the finger: touch down records the raw screen position, and each move shifts the
 * translation by the distance moved since the last event.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A floating window of the playback screen that the user can drag around. */
public class DragFrameLayout extends FrameLayout {

  private float lastX, lastY;

  public DragFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Raw screen coordinates are used because view coordinates move with the view; returning
        // true keeps the move events coming.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
      case MotionEvent.ACTION_MOVE:
        setTranslationX(getTranslationX() + event.getRawX() - lastX);
        setTranslationY(getTranslationY() + event.getRawY() - lastY);
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
