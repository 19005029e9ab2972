/*
 * Binds a ConstraintLayout-rooted layout with two text views and a plain View to typed fields, and
 * exposes the root twice, as getRoot and as container. Both inflate overloads inflate without
 * attaching, optionally add the root to a parent, and delegate to bind. bind performs three ID
 * lookups around a cast of the root and throws on the first absent view.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;

public final class BjyBaseRecordWarningDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmTv;

  /**
   * This is the root view itself, taken by cast in bind, so it is identical to the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final View viewDiv;

  private BjyBaseRecordWarningDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmTv, @NonNull ConstraintLayout container, @NonNull TextView contentTv,
      @NonNull View viewDiv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.container = container;
    this.contentTv = contentTv;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseRecordWarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseRecordWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_record_warning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseRecordWarningDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      // Placed between lookups but never breaks out of the block. A wrong root type throws
      // ClassCastException here, before content_tv and view_div are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      return new BjyBaseRecordWarningDialogBinding((ConstraintLayout) rootView, confirmTv, container,
          contentTv, viewDiv);
    }
    // For example, if confirm_tv and content_tv resolve but view_div does not, id is
    // R.id.view_div, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
