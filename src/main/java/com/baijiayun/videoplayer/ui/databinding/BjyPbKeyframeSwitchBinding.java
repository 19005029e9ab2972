/*
 * Binds the keyframe switch layout, a LinearLayout root holding one Switch with id sw; bind throws
 * NullPointerException naming that id when the switch is absent.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

public final class BjyPbKeyframeSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch sw;

  private BjyPbKeyframeSwitchBinding(@NonNull LinearLayout rootView, @NonNull Switch sw) {
    this.rootView = rootView;
    this.sw = sw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbKeyframeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbKeyframeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives this layout's root; passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bjy_pb_keyframe_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbKeyframeSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sw;
      Switch sw = ViewBindings.findChildViewById(rootView, id);
      if (sw == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BjyPbKeyframeSwitchBinding((LinearLayout) rootView, sw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
