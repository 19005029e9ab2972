/*
 * Keeps a screen's components in a map under each component's key and adds each one's view over
 * the full area of this layout. Once bindVideoPlayer runs, player events arrive at
 * dispatchPlayerEvent, which informs each component and then the screen's listener; a component
 * added later gets the player in addComponent. Component events go to every component other than
 * the sender and then to the component-event listener, custom events go to all components, and
 * seek requests go to the player.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.component.BaseComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a player screen's components by key, binds the player to each of them and routes player
 * events, component events (to the other components and the listener), custom events and seeks.
 */
public class ComponentContainer extends FrameLayout {

  public interface OnComponentEventListener {
    void onComponentEvent(int event, Bundle bundle);
  }

  /**
   * Insertion order is kept, so components are notified in the order they were added; a replaced
   * key moves to the end because removeComponent runs first.
   */
  private final Map<String, BaseComponent> components = new LinkedHashMap<>();
  private IBJYVideoPlayer player;
  private OnComponentEventListener listener;
  private IBJYVideoPlayer.OnPlayerEventListener playerEventListener;

  public ComponentContainer(Context context) {
    super(context);
  }

  /** A component with the same key as an earlier one replaces it. */
  public void addComponent(BaseComponent component) {
    // Removing first detaches the old view and clears its container link before the new component
    // takes the key; for an unused key this does nothing.
    removeComponent(component.getKey());
    components.put(component.getKey(), component);
    component.setComponentContainer(this);
    addView(component.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Components added before any player is bound receive it later from bindVideoPlayer.
    if (player != null) {
      component.bindVideoPlayer(player);
    }
  }

  public void removeComponent(String key) {
    BaseComponent old = components.remove(key);
    if (old != null) {
      removeView(old.getView());
      old.setComponentContainer(null);
    }
  }

  public BaseComponent getComponent(String key) {
    return components.get(key);
  }

  public void bindVideoPlayer(IBJYVideoPlayer player) {
    this.player = player;
    player.setOnPlayerEventListener(this::dispatchPlayerEvent);
    for (BaseComponent component : snapshot()) {
      component.bindVideoPlayer(player);
    }
  }

  public void setOnComponentEventListener(OnComponentEventListener listener) {
    this.listener = listener;
  }

  /** The screen's own listener, told of each player event after the components. */
  public void setOnPlayerEventListener(IBJYVideoPlayer.OnPlayerEventListener listener) {
    this.playerEventListener = listener;
  }

  public void setLandscape(boolean landscape) {
    for (BaseComponent component : snapshot()) {
      component.setLandscape(landscape);
    }
  }

  public void dispatchPlayerEvent(int event, Bundle bundle) {
    for (BaseComponent component : snapshot()) {
      component.onPlayerEvent(event, bundle);
    }
    if (playerEventListener != null) {
      playerEventListener.onPlayerEvent(event, bundle);
    }
  }

  public void dispatchComponentEvent(BaseComponent sender, int event, Bundle bundle) {
    for (BaseComponent component : snapshot()) {
      // The sender is skipped, so a component never receives its own event back.
      if (component != sender) {
        component.onComponentEvent(event, bundle);
      }
    }
    if (listener != null) {
      listener.onComponentEvent(event, bundle);
    }
  }

  public void dispatchCustomEvent(int event, Bundle bundle) {
    for (BaseComponent component : snapshot()) {
      component.onCustomEvent(event, bundle);
    }
  }

  public void requestSeek(Bundle bundle) {
    if (player != null) {
      // Bundle.getInt returns 0 when "int_data" is absent, so such a request seeks to 0.
      player.seek(bundle.getInt("int_data"));
    }
  }

  /**
   * Loops run over a copy, so a component may add or remove components while handling an event
   * without breaking the iteration.
   */
  private List<BaseComponent> snapshot() {
    return new ArrayList<>(components.values());
  }
}
