package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.BJYVideoPlayerImpl;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

/**
 * The video area of a player screen: owns the player engine and, over the picture, the component
 * container the screen adds its components to.
 */
public class BJYVideoView extends FrameLayout {

  private final ComponentContainer componentContainer;
  private IBJYVideoPlayer player;

  public BJYVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.BLACK);
    componentContainer = new ComponentContainer(context);
    // Added in the constructor and filling the view, so components can be added before any player
    // exists.
    addView(componentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /** The engine, made on first use and bound to the component container. */
  public IBJYVideoPlayer getPlayer() {
    if (player == null) {
      player = new BJYVideoPlayerImpl();
      // Bound once, at creation, so player events reach the components from the first use.
      componentContainer.bindVideoPlayer(player);
    }
    return player;
  }

  public ComponentContainer getComponentContainer() {
    return componentContainer;
  }

  public void onDestroy() {
    // If getPlayer was never called, no engine exists and nothing is released.
    if (player != null) {
      player.release();
    }
  }
}
