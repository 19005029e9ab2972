/*
 * Turns an inflated tip layout into a typed holder: inflate builds the view and passes it to bind,
 * which requires the tip text view and throws if it cannot be found.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.videoplayer.ui.R;

/**
 * View binding for bjy_pb_layout_wifi; the root must be a LinearLayout holding a TextView with id wifi_tip_tv.
 */
public final class BjyPbLayoutWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wifiTipTv;

  private BjyPbLayoutWifiBinding(@NonNull LinearLayout rootView, @NonNull TextView wifiTipTv) {
    this.rootView = rootView;
    this.wifiTipTv = wifiTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbLayoutWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent; addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_pb_layout_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutWifiBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id set to the searched id, which the message below
    // resolves to a resource name.
    missingId: {
      id = R.id.wifi_tip_tv;
      TextView wifiTipTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipTv == null) {
        break missingId;
      }

      // Throws ClassCastException when the root of the layout is not a LinearLayout.
      return new BjyPbLayoutWifiBinding((LinearLayout) rootView, wifiTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
