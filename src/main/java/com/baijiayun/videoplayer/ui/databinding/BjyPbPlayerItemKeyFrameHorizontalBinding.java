/*
 * Turns an inflated horizontal key-frame item layout into a typed holder: inflate builds the view
 * and passes it to bind, which looks up four required children in order and fails on the first
 * missing one. The holder exposes the root LinearLayout and the button, content, time and
 * title-container views as final fields.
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
 * The root and titleContainer are both LinearLayouts; checkBtn is typed as a TextView.
 */
public final class BjyPbPlayerItemKeyFrameHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final LinearLayout titleContainer;

  private BjyPbPlayerItemKeyFrameHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkBtn, @NonNull TextView contentTv, @NonNull TextView timeTv,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.contentTv = contentTv;
    this.timeTv = timeTv;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params for the root; addView attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_pb_player_item_key_frame_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbPlayerItemKeyFrameHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's id for the message; e.g. if
    // check_btn is found but content_tv is absent, the error names content_tv.
    missingId: {
      id = R.id.check_btn;
      TextView checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BjyPbPlayerItemKeyFrameHorizontalBinding((LinearLayout) rootView, checkBtn,
          contentTv, timeTv, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
