// Stands in for the script host's parent container of a component: the view it is placed in.
package io.dcloud.feature.uniapp.ui.component;

import android.view.ViewGroup;

public class AbsVContainer<T extends ViewGroup> {
  private final T hostView;

  public AbsVContainer(T hostView) {
    this.hostView = hostView;
  }

  public T getHostView() {
    return hostView;
  }
}
