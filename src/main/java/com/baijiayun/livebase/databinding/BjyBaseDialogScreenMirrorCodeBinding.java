/*
 * Binds a ConstraintLayout-rooted layout holding a text input and three text views to typed
 * fields. inflate inflates without attaching, adds the root to the parent only on request, and
 * passes the root to bind. bind resolves four children by ID and takes the root itself as
 * container. Construction fails with an exception rather than returning a partial binding.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.livebase.R;

public final class BjyBaseDialogScreenMirrorCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleTv;

  private BjyBaseDialogScreenMirrorCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelBtn, @NonNull EditText codeEt, @NonNull TextView confirmBtn,
      @NonNull ConstraintLayout container, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.codeEt = codeEt;
    this.confirmBtn = confirmBtn;
    this.container = container;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, while a non-null parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.bjy_base_dialog_screen_mirror_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseDialogScreenMirrorCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // Not a lookup: container is the root cast to ConstraintLayout. This step throws
      // ClassCastException for another root type, and it does not change id.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new BjyBaseDialogScreenMirrorCodeBinding((ConstraintLayout) rootView, cancelBtn,
          codeEt, confirmBtn, container, titleTv);
    }
    // Only one ID can reach this point, the first null lookup in the order cancel_btn, code_et,
    // confirm_btn, title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
